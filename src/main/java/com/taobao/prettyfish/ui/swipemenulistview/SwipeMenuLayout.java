/*
 * Lays out one list row: the adapter's content view at full width, with a horizontal strip of
 * ImageViews, one per menu item, built in the constructor. The strip sits just past the row's
 * right edge, so open scrolls the row left by the strip's width to reveal it, and close scrolls it
 * back. A tap on an item is forwarded to the owning list with the item's index.
 */
package com.taobao.prettyfish.ui.swipemenulistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row: the adapter's view at full width with the menu laid out past its right edge; opening
 * scrolls the row by the menu's width.
 */
class SwipeMenuLayout extends ViewGroup {

    final View content;

    final SwipeMenu menu;

    private final LinearLayout menuView;

    /**
     * Sum of the items' widths. For example, items of 120 and 90 px give 210, and open scrolls
     * exactly that far.
     */
    private int menuWidth;

    /**
     * Set by the list's adapter each time the row is bound, because a recycled row shows other
     * positions.
     */
    int position;

    SwipeMenuLayout(Context context, View content, SwipeMenu menu, final SwipeMenuListView listView) {
        super(context);
        this.content = content;
        this.menu = menu;
        addView(content);
        menuView = new LinearLayout(context);
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItem item = menu.items.get(i);
            ImageView itemView = new ImageView(context);
            itemView.setBackgroundDrawable(item.background);
            itemView.setImageDrawable(item.icon);
            itemView.setScaleType(ImageView.ScaleType.CENTER);
            // The listener captures this final copy, since i keeps changing as the loop runs.
            final int index = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClick(SwipeMenuLayout.this, index);
                }
            });
            menuView.addView(itemView, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            menuWidth += item.width;
        }
        addView(menuView);
    }

    void open() {
        scrollTo(menuWidth, 0);
    }

    void close() {
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified height lets the content choose its own height, which becomes the row's
        // height and the menu's.
        content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = content.getMeasuredHeight();
        menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        content.layout(0, 0, width, b - t);
        // The menu starts at x = width, outside the visible area until the row is scrolled.
        menuView.layout(width, 0, width + menuWidth, b - t);
    }
}

/*
 * Puts each adapter row into a SwipeMenuLayout with a menu filled by the creator, and turns
 * horizontal drags into open and close actions. onInterceptTouchEvent records where a gesture went
 * down and takes horizontal moves from the children. onTouchEvent, on the first horizontal move,
 * cancels the ListView's own press handling and reports the swipe start. It then consumes events
 * until up or cancel, when it opens or closes the row and reports the end. Taps on menu items
 * arrive through onMenuItemClick, which reports them and closes the row.
 */
package com.taobao.prettyfish.ui.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows each carry a menu hidden at their right: a swipe left on a row reveals it,
 * a swipe right hides it, and a tap on one of its items is passed on with the row's position.
 */
public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator menuCreator;

    private SwipeMenuItemClickListener menuItemClickListener;

    private SwipeListener swipeListener;

    /**
     * Pixels a move must exceed, in x, before it counts as a swipe.
     */
    private final int touchSlop;

    private float downX;

    private float downY;

    /**
     * Adapter position under the down event, or INVALID_POSITION when the down hit no row, which
     * rules out a swipe.
     */
    private int touchPosition;

    /**
     * True from the first horizontal move until up or cancel; while it is set, the ListView's own
     * touch handling is skipped.
     */
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(SwipeMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnSwipeListener(SwipeListener listener) {
        this.swipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed through as null rather than wrapped.
        super.setAdapter(null == adapter ? null : new MenuAdapter(adapter));
    }

    void onMenuItemClick(SwipeMenuLayout row, int index) {
        if (null != menuItemClickListener) {
            menuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        }
        // The row closes after every item tap, whether or not a listener is set.
        row.close();
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // With a slop of 8, dx 20 and dy 5 make a swipe, while dx 20 and dy 30 stay a vertical
        // scroll for the list.
        return touchPosition != INVALID_POSITION && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (MotionEvent.ACTION_DOWN == ev.getActionMasked()) {
            downX = ev.getX();
            downY = ev.getY();
            // Every gesture starts out not swiping.
            swiping = false;
            touchPosition = pointToPosition((int) downX, (int) downY);
        } else if (MotionEvent.ACTION_MOVE == ev.getActionMasked() && isHorizontalSwipe(ev)) {
            // Taken from a menu item that got the down, so the swipe can close the menu.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (MotionEvent.ACTION_MOVE == action && !swiping && isHorizontalSwipe(ev)) {
            swiping = true;
            // The list drops the press and the pending item click.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            if (null != swipeListener) {
                swipeListener.onSwipeStart(touchPosition);
            }
        }
        // Until a swipe starts, every event, including taps and vertical scrolls, goes to the
        // ListView as usual.
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
            swiping = false;
            // The child index is the position minus the first visible one; for example, position 7
            // with 5 first visible is child 2. A row scrolled out of view gives no
            // SwipeMenuLayout, so nothing is opened or closed.
            View row = getChildAt(touchPosition - getFirstVisiblePosition());
            if (row instanceof SwipeMenuLayout) {
                // Only the direction counts: any end left of the down point opens the menu, and
                // any other end closes it.
                if (ev.getX() < downX) {
                    ((SwipeMenuLayout) row).open();
                } else {
                    ((SwipeMenuLayout) row).close();
                }
            }
            if (null != swipeListener) {
                swipeListener.onSwipeEnd(touchPosition);
            }
        }
        // Every event of a swipe is consumed here.
        return true;
    }

    /**
     * Wraps each row of the given adapter with its menu; the list observes the given adapter.
     */
    private class MenuAdapter extends BaseAdapter {

        final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row = (SwipeMenuLayout) convertView;
            // The wrapped row's inner view is handed to the given adapter as its convertView, so
            // that adapter can reuse its own view.
            View content = adapter.getView(position, null == row ? null : row.content, parent);
            // A new row, with a menu built afresh by the creator, is made when there is nothing to
            // reuse or the given adapter returned a view other than the one the row holds.
            if (null == row || row.content != content) {
                SwipeMenu menu = new SwipeMenu();
                if (null != menuCreator) {
                    menuCreator.create(menu);
                }
                row = new SwipeMenuLayout(getContext(), content, menu, SwipeMenuListView.this);
            }
            // Each bound row is closed so that a recycled row left open at another position shows
            // as closed.
            row.close();
            row.position = position;
            return row;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on the given adapter, so its change notifications reach the
            // list directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}

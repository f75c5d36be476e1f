/*
 * Circular menu shown over the floating button. It inflates two fixed pools of eight item holders,
 * one for base components and one for sub components, and hides them all at first. showBaseItems
 * places the registered AbstractBaseComp entries on a circle. Tapping one swaps in its supported
 * AbstractComponent entries through showComponents, and the back button returns to the base ring.
 * Holders are only shown and hidden, never created after construction, so at most eight of each
 * kind can appear.
 */
package com.taobao.prettyfish.core.fab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.prettyfish.core.comp.AbstractBaseComp;
import com.taobao.prettyfish.core.comp.AbstractComponent;
import com.taobao.prettyfish.utils.DisplayUtil;
import com.taobao.prettyfish.utils.Logger;
import com.taobao.prettyfish_base.R;

import java.util.ArrayList;
import java.util.List;

public class FloatMenuView extends FrameLayout
{
    /**
     * In dip until initViews passes it through DisplayUtil.dip2px; after that it is in pixels.
     */
    private int mItemSize = 56;
    
    private int mContainerSize;
    
    private int mOrbitRadius;
    
    private final int MAX_ITEMS = 8;
    
    /**
     * Used as π in the angle 2π × position / count.
     */
    private final double PI_APPROX = 3.14;
    
    private List mBaseItems;
    
    private List mComponentItems;
    
    private ImageView mBackButton;
    
    private final OnClickListener mEmptyAreaListener = new EmptyAreaClickListener(this);
    
    public FloatMenuView(Context context,
        AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews(context);
    }
    
    public FloatMenuView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }
    
    public FloatMenuView(Context context)
    {
        super(context);
        initViews(context);
    }
    
    @SuppressLint("NewApi")
    private void initViews(Context context)
    {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        
        View contentView = LayoutInflater.from(context)
            .inflate(R.layout.prettyfish_floatmenuview, this);
            
        FrameLayout menuLayout = (FrameLayout)contentView.findViewById(R.id.fl_menu);
        mBackButton = (ImageView)contentView.findViewById(R.id.iv_back);
        mBackButton.setOnClickListener(new MenuBackClickListener(this));
        mBackButton.setVisibility(View.GONE);
        
        mBaseItems = new ArrayList();
        for (int i = 0; i < MAX_ITEMS; i++)
        {
            View v = LayoutInflater.from(getContext())
                .inflate(R.layout.prettyfish_floatmenu_item, null);
            MenuItemHolder holder = new MenuItemHolder(this, v);
            mBaseItems.add(holder);
            // add all base items to FrameLayout
            menuLayout.addView(holder.itemLayout);
            holder.itemLayout.setVisibility(View.GONE);
        }
        
        mComponentItems = new ArrayList();
        for (int i = 0; i < MAX_ITEMS; i++)
        {
            View v = LayoutInflater.from(getContext())
                .inflate(R.layout.prettyfish_floatmenu_item, null);
            MenuItemHolder holder = new MenuItemHolder(this, v);
            mComponentItems.add(holder);
            // add all sub component items to FrameLayout
            menuLayout.addView(holder.itemLayout);
            holder.itemLayout.setVisibility(View.GONE);
        }
        
        // Both sizes derived below are taken from this converted value.
        mItemSize = DisplayUtil.dip2px(getContext(), mItemSize);
        
        // The container is five items wide and the orbit radius is one and a half items. An item's
        // top-left sits at most 2 + 1.5 = 3.5 items from the edge, and its far edge at 4.5, so the
        // ring fits inside.
        mContainerSize = mItemSize * 5;
        
        mOrbitRadius = 3 * mItemSize / 2;

        // The view catches taps its children do not take and hides the menu.
        setOnClickListener(mEmptyAreaListener);

        showBaseItems();
    }
    
    /** Items are laid out on a circle around the container's center. */
    private float getItemX(int position, int maxItem)
    {
        // Worked example: mItemSize 112 gives a container of 560 and a radius of 168. For position
        // 1 of 4 the angle is 1.57 and sin ≈ 0.9999997, so 167.99995 truncates to 167 and x = 224
        // + 167 = 391. Position 0 sits at the top (x 224, y 224 − 168 = 56), and positions advance
        // clockwise.
        float x = (int)(mOrbitRadius * Math.sin((PI_APPROX * 2) * position / maxItem));

        return x + (mContainerSize - mItemSize) / 2;
    }
    
    private float getItemY(int position, int maxItem)
    {
        float y = (int)(mOrbitRadius * Math.cos((PI_APPROX * 2) * position / maxItem));

        // Subtracted because screen y grows downward, so a positive cosine moves the item up.
        return (mContainerSize - mItemSize) / 2 - y;
    }
    
    final void showBaseItems()
    {
        int size;
        
        size = FloatWndManager.getBaseCompList()
            .size();
        // Only the first MAX_ITEMS registrations can appear; the rest are skipped.
        if (size > MAX_ITEMS)
        {
            size = MAX_ITEMS;
        }
        
        AbstractBaseComp baseComponent;
        // The ring is spaced for size items, so the angle step is 360° divided by size.
        for (int i = 0; i < size; i++)
        {
            baseComponent = (AbstractBaseComp)FloatWndManager.getBaseCompList()
                .get(i);
                
            ((MenuItemHolder)mBaseItems.get(i)).icon
                .setBackgroundDrawable(getResources().getDrawable(baseComponent.iconRes()));
            ((MenuItemHolder)mBaseItems.get(i)).icon.setOnClickListener(new MenuItemClickListener(
                this,
                baseComponent));
                
            ((MenuItemHolder)mBaseItems.get(i)).text.setText(baseComponent.title());
            ((MenuItemHolder)mBaseItems.get(i)).itemLayout.setX(getItemX(i, size));
            ((MenuItemHolder)mBaseItems.get(i)).itemLayout.setY(getItemY(i, size));
            ((MenuItemHolder)mBaseItems.get(i)).itemLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Hides only the base holders; hideMenu handles the component holders.
     */
    final void hideItems()
    {
        for (int i = 0, size = mBaseItems.size(); i < size; i++)
        {
            ((MenuItemHolder)mBaseItems.get(i)).itemLayout.setVisibility(View.GONE);
        }
    }
    
    void showComponents(AbstractBaseComp baseComponent)
    {

        List subComponentList = baseComponent.mAbstractComponentList;
        
        if (null == subComponentList || subComponentList.size() < 1)
        {
            return;
        }
        
        int count = subComponentList.size();
        
        // count how many sub component are supported.
        int supportedCount = 0;
        
        AbstractComponent abstractComponent;
        for (int i = 0; i < count; i++)
        {
            abstractComponent = (AbstractComponent)subComponentList.get(i);
            // Only entries among the first MAX_ITEMS can count, because holders are picked by list
            // index. supportedCount sets the angle spacing.
            if (abstractComponent.isDeviceSupport() && i < MAX_ITEMS)
            {
                supportedCount++;
            }
        }
        
        if (supportedCount < 1)
        {
            return;
        }
        
        // position counts only the items actually shown, so they are spaced evenly with no gaps
        // for unsupported entries. The holder used is still the one at list index i.
        int position = 0; // count which item neel to locate.
        for (int i = 0; i < count; i++)
        {
            abstractComponent = (AbstractComponent)subComponentList.get(i);
            if (null != abstractComponent && abstractComponent.isDeviceSupport() && i < MAX_ITEMS)
            {
                ((MenuItemHolder)mComponentItems.get(i)).icon
                    .setBackgroundDrawable(getResources().getDrawable(abstractComponent.iconRes()));
                ((MenuItemHolder)mComponentItems.get(i)).icon.setOnClickListener(new SubComponentClickListener(
                    this,
                    abstractComponent));
                    
                ((MenuItemHolder)mComponentItems.get(i)).text.setText(abstractComponent.title());
                ((MenuItemHolder)mComponentItems.get(i)).itemLayout.setX(getItemX(position,
                    supportedCount));
                ((MenuItemHolder)mComponentItems.get(i)).itemLayout.setY(getItemY(position,
                    supportedCount));
                ((MenuItemHolder)mComponentItems.get(i)).itemLayout.setVisibility(View.VISIBLE);
                position++;
            }
        }
        
        // Reached only when at least one sub item was laid out.
        mBackButton.setVisibility(View.VISIBLE);
    }
    
    public void hideMenu()
    {
        for (int i = 0; i < MAX_ITEMS; i++)
        {
            ((MenuItemHolder)mComponentItems.get(i)).itemLayout.setVisibility(View.GONE);
        }
        // Base items are not restored here; MenuBackClickListener calls showBaseItems afterwards.
        mBackButton.setVisibility(View.GONE);
        
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Acts on key up only and consumes the event, so the back press goes no further.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
            && KeyEvent.ACTION_UP == event.getAction())
        {
            Logger.d();
            hide();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    
    void hide()
    {

        // Hides the whole view but leaves each item's visibility alone, so showing it again
        // restores the same page.
        this.setVisibility(View.GONE);
    }
    
    void show()
    {
        this.setVisibility(View.VISIBLE);
    }
}

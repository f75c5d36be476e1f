package com.taobao.prettyfish.ui.swipemenulistview;

/**
 * A tap on a menu item: the row's position and the item's index in its menu.
 */
public interface SwipeMenuItemClickListener {
    void onMenuItemClick(int position, SwipeMenu menu, int index);
}

package com.taobao.prettyfish.ui.swipemenulistview;

/**
 * Fills the menu that each row of a SwipeMenuListView carries.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}

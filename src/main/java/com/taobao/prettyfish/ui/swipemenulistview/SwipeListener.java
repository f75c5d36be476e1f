package com.taobao.prettyfish.ui.swipemenulistview;

/**
 * A horizontal swipe on the row at position begins, then ends with its menu opened or closed.
 */
public interface SwipeListener {
    void onSwipeStart(int position);

    void onSwipeEnd(int position);
}

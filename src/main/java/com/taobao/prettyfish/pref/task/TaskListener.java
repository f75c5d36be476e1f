package com.taobao.prettyfish.pref.task;

/**
 * Called by TaskScheduler about once a second, on its own thread.
 */
public interface TaskListener {
    void onTick();
}

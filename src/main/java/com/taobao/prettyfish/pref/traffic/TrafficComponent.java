/*
 * Shows a live network-traffic monitor. Clicking creates a TrafficMonitor, shows its views, starts
 * the shared TaskScheduler and registers a listener whose ticks refresh the monitor. Closing stops
 * the monitor and the scheduler and removes the listener.
 */
package com.taobao.prettyfish.pref.traffic;

import android.app.Application;
import android.content.Context;

import com.taobao.prettyfish.core.comp.AbstractComponent;
import com.taobao.prettyfish.pref.task.TaskListener;
import com.taobao.prettyfish.pref.task.TaskScheduler;
import com.taobao.prettyfish_base.R;

public class TrafficComponent extends AbstractComponent {

    /**
     * Package-visible so TrafficTaskListener can reach it on each tick; null before the first
     * click and after onClose.
     */
    TrafficMonitor monitor;

    private final TaskListener taskListener = new TrafficTaskListener(this);

    public TrafficComponent(Application app){
        super(app);
    }
    @Override
    public boolean isDeviceSupport() {
        return true;
    }

    @Override
    public int iconRes() {
        return R.drawable.prettyfish_traffic;
    }

    @Override
    public String title() {
        return mApp.getString(R.string.prettyfish_traffic_title);
    }

    @Override
    public boolean onClick(Context ctx) {
        monitor = new TrafficMonitor(mApp);

        monitor.start();
        // The monitor is built and started before the listener is registered, so the first tick
        // that reaches refreshTraffic finds a tracker and chart already in place.
        TaskScheduler.getInstance().start();
        TaskScheduler.getInstance().addListener(taskListener);
        return true;
    }

    @Override
    public void onClose() {
        // onClose can run without a prior click, so the monitor is stopped only if one exists.
        if (null != monitor){
            monitor.stop();
            monitor = null;
        }
        TaskScheduler.getInstance().stop();
        TaskScheduler.getInstance().removeListener(taskListener);
    }
}

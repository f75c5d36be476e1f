/*
 * Plugs memory monitoring into the component framework. A click creates a MemoryMonitor, which
 * shows its overlays, then starts the shared TaskScheduler and adds a tick listener that samples
 * the monitor on each tick. Closing stops and drops the monitor, stops the scheduler and removes
 * the listener. The monitor field is shared with MemoryTickListener, which skips any tick that
 * finds it null.
 */
package com.taobao.prettyfish.pref.memory;

import android.app.Application;
import android.content.Context;

import com.taobao.prettyfish.core.comp.AbstractComponent;
import com.taobao.prettyfish.pref.task.TaskListener;
import com.taobao.prettyfish.pref.task.TaskScheduler;
import com.taobao.prettyfish_base.R;

import java.text.SimpleDateFormat;

public class MemoryComponent extends AbstractComponent {

    MemoryMonitor monitor;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("kk:mm:ss");

    private final TaskListener tickListener = new MemoryTickListener(this);

    public MemoryComponent(Application app) {
        super(app);
    }

    @Override
    public boolean isDeviceSupport() {
        return true;
    }

    @Override
    public int iconRes() {
        return R.drawable.prettyfish_memory;
    }

    @Override
    public String title() {
        return mApp.getString(R.string.prettyfish_mem_title);
    }

    @Override
    public boolean onClick(Context ctx) {
        monitor = new MemoryMonitor(mApp);
        monitor.start();

        TaskScheduler.getInstance().start();
        // The monitor is assigned before the listener is added, so the first tick already finds a
        // monitor to sample.
        TaskScheduler.getInstance().addListener(tickListener);
        return true;
    }

    @Override
    public void onClose() {
        if (null != monitor) {
            monitor.stop();
            monitor = null;
        }

        TaskScheduler.getInstance().stop();
        TaskScheduler.getInstance().removeListener(tickListener);
    }
}

package com.taobao.prettyfish.pref.task;

import com.taobao.prettyfish.utils.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One shared clock for the monitors: while started, it calls every listener's onTick once a second
 * on a background thread.
 */
public class TaskScheduler implements Runnable {

    private static final TaskScheduler sInstance = new TaskScheduler();

    private final List<TaskListener> listeners = new CopyOnWriteArrayList<TaskListener>();

    private ScheduledExecutorService executor;

    public static TaskScheduler getInstance() {
        return sInstance;
    }

    /** Does nothing while already started. */
    public synchronized void start() {
        if (null == executor) {
            executor = Executors.newSingleThreadScheduledExecutor();
            executor.scheduleAtFixedRate(this, 1, 1, TimeUnit.SECONDS);
        }
    }

    public synchronized void stop() {
        if (null != executor) {
            executor.shutdown();
            executor = null;
        }
    }

    public void addListener(TaskListener listener) {
        if (null != listener && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TaskListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void run() {
        for (TaskListener listener : listeners) {
            // A listener that throws would otherwise cancel every later tick.
            try {
                listener.onTick();
            } catch (RuntimeException e) {
                Logger.e("", "tick failed", e);
            }
        }
    }
}

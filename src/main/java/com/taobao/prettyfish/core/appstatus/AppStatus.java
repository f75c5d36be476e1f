/*
 * Holds the process-wide activity counters, the listener and the configuration-change flag that
 * ActivityLifecycleWatcher and ConfigurationWatcher update. init seeds the counters from
 * ActivityRecordScanner so that activities created before registration are counted. It then
 * registers both watchers, calls onInit, and replays onCreated and onStarted for any count above
 * zero.
 */
package com.taobao.prettyfish.core.appstatus;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Context;

import com.taobao.prettyfish.utils.Logger;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * the status of application, i.e. created, started, stopped, destroyed...
 */

public class AppStatus {
    /**
     * These count activities created but not yet destroyed, and started but not yet stopped.
     * Either can go negative when callbacks arrive for activities the seed missed; the watcher
     * clears that on the next create or start.
     */
    static final AtomicInteger createdCount = new AtomicInteger(0);
    static final AtomicInteger startedCount = new AtomicInteger(0);
    static AppStatusListener listener;
    /**
     * Set by ConfigurationWatcher and cleared by ActivityLifecycleWatcher on destroy.
     */
    static boolean configChanged = false;

    private static final ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleWatcher();

    public static void init(Application application, AppStatusListener listener) {
        AppStatus.listener = listener;
        ActivityRecordScanner scanner = new ActivityRecordScanner();
        // A null result, or a negative count, leaves both counters at their current values.
        ActivityCounts counters = scanner.collectCounters();
        if (null != counters && counters.created >= 0 && counters.started >= 0) {
            Logger.d("", String.format("compensate counters: created=%d, started=%d", counters.created, counters.started));
            createdCount.set(counters.created);
            startedCount.set(counters.started);
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        application.registerComponentCallbacks(new ConfigurationWatcher());
        AppStatus.listener.onInit();
        // The watcher's 0-to-1 check never fires for activities that were already counted, so
        // those events are replayed here after onInit. For example, a seed of created=1 and
        // started=1 gives onCreated and then onStarted.
        restoreCounters();
    }
    /**
     * 检测应用进程是否处于后台
     *
     * @param context
     * @return boolean
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();

        // Finds this app's entry by matching the process name to the package name. Only
        // IMPORTANCE_BACKGROUND counts as background; any other importance, or no matching
        // process, returns false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Logger.d("", "isBackground", appProcess.processName);
                    return true;
                } else {
                    Logger.d("", "isForeground", appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }
    private static void restoreCounters() {
        if (AppStatus.createdCount.get() > 0) {
            AppStatus.listener.onCreated();
        }
        if (AppStatus.startedCount.get() > 0) {
            AppStatus.listener.onStarted();
        }
    }

}

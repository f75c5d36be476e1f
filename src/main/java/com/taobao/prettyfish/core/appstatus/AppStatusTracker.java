/*
 * Keeps one tracker that records the current AppState with a timestamp for each transition and
 * remembers the activity started most recently. init builds the tracker once, reads the top task's
 * activity name as a starting value, registers its own lifecycle callback and initialises
 * FloatWndManager. getInstance returns null before init has run.
 */
package com.taobao.prettyfish.core.appstatus;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.taobao.prettyfish.core.fab.FloatWndManager;
import com.taobao.prettyfish.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * the status of application, i.e. created, started, stopped, destroyed...
 */

public class AppStatusTracker implements AppStatusListener {
    /**
     * Declared volatile so that the unsynchronised getInstance sees the instance published by the
     * synchronized init.
     */
    private static volatile AppStatusTracker instance;
    /**
     * The state starts as CREATED before any event, and each timestamp stays at -1 until its event
     * is seen.
     */
    private AppState state = AppState.CREATED;
    private long startedTime = -1;
    private long createdTime = -1;
    private long stoppedTime = -1;
    private long destroyedTime = -1;

    String topShortClassName;
    String topClassName;
    WeakReference<Activity> activityRef;

    public static synchronized void init(Application application) {
        // Repeated calls do nothing, so the callback is registered and FloatWndManager initialised
        // only once.
        if (null == instance) {
            instance = new AppStatusTracker(application);
            FloatWndManager.init(application);
        }
    }

    public static AppStatusTracker getInstance() {
        return instance;
    }

    private final ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Each start replaces the reference and both names, and no other callback clears them,
            // so they keep the last started activity even after it stops. The weak reference lets
            // that activity be collected, after which getTopActivity returns null.
            activityRef = new WeakReference<Activity>(activity);
            topClassName = activity.getClass().getName();
            // getLocalClassName gives the class name relative to the application package.
            topShortClassName = activity.getLocalClassName();
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    private AppStatusTracker(Application application) {
        try {
            ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for the topmost task only; its topActivity supplies the starting names.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
            if(runningTasks != null && runningTasks.size() > 0){
                ComponentName componentName = runningTasks.get(0).topActivity;
                topClassName = componentName.getClassName();
                topShortClassName = componentName.getShortClassName();
            }
        } catch (Exception e) {
            Logger.d("", "unable to get running tasks", e);
            topClassName = "";
            topShortClassName = "";
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onCreated() {
        state = AppState.CREATED;
        createdTime = System.currentTimeMillis();
    }

    @Override
    public void onStarted() {
        state = AppState.STARTED;
        startedTime = System.currentTimeMillis();
    }

    @Override
    public void onStopped() {
        state = AppState.STOPPED;
        stoppedTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroyed() {
        state = AppState.DESTROYED;
        destroyedTime = System.currentTimeMillis();
    }

    /**
     * The result may be null, empty, or a short name from either the running task or
     * getLocalClassName.
     */
    public String getTopShortClassName() {
        return topShortClassName;
    }

    public Activity getTopActivity() {
        return null != activityRef ? activityRef.get() : null;
    }
}

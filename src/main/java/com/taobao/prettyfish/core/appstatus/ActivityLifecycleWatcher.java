/*
 * Keeps the created and started counters in AppStatus in step with activity callbacks. It fires
 * the shared listener when a count rises from zero or falls to zero or below. When
 * ConfigurationWatcher has flagged a configuration change, the matching stop or destroy is kept
 * from reporting the whole app as stopped or destroyed.
 */
package com.taobao.prettyfish.core.appstatus;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.os.Bundle;

import com.taobao.prettyfish.utils.Logger;

final class ActivityLifecycleWatcher implements ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.d();
        // A count pushed below zero by unmatched stop or destroy callbacks is reset here, so the
        // next create still counts as the transition from 0 to 1.
        if (AppStatus.createdCount.get() < 0) {
            AppStatus.createdCount.set(0);
        }

        // getAndIncrement returns the old value, so only a move from 0 notifies. For example, a
        // counter seeded to 2 never fires here.
        if (AppStatus.createdCount.getAndIncrement() == 0) {
            AppStatus.listener.onCreated();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.d();
        if (AppStatus.startedCount.get() < 0) {
            AppStatus.startedCount.set(0);
        }

        if (AppStatus.startedCount.getAndIncrement() == 0) {
            AppStatus.listener.onStarted();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.d();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.d();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.d("", AppStatus.configChanged, AppStatus.startedCount.get());
        // Only the last stop, with the count reaching 0 or less, can report. A pending
        // configuration change with the process not at background importance is treated as a
        // restart and swallowed.
        if (AppStatus.startedCount.decrementAndGet() <= 0) {
            Logger.d("", "---onActivityStopped:"+ AppStatus.configChanged);
            if (AppStatus.configChanged && !AppStatus.isBackground(activity)) {
                return;
            }
            AppStatus.listener.onStopped();
            Logger.d("", "mdelegateDriver.onActivityTaskStop()");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.d();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.d("", AppStatus.configChanged, AppStatus.createdCount.get());
        // On the last destroy, a pending configuration change is consumed and the destroy is not
        // reported.
        if (AppStatus.createdCount.decrementAndGet() <= 0) {
            Logger.d("", "---onActivityDestroyed:"+ AppStatus.configChanged);
            //config changed
            if (AppStatus.configChanged) {
                AppStatus.configChanged = false;
                return;
            }
            AppStatus.listener.onDestroyed();
        }
        // The flag is cleared after every destroy, so one change covers only the next destroy.
        AppStatus.configChanged = false;
    }
}

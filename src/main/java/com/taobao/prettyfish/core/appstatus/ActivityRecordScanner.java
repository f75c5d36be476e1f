/*
 * Reads the framework's private ActivityThread.mActivities map through reflection. It counts how
 * many activity records exist and how many of them are not stopped. The map is looked up once and
 * cached in activityRecords. A failed lookup leaves the cache null, so a later call tries again.
 * collectCounters returns null instead of a partial count whenever the map or any record's fields
 * cannot be read.
 */
package com.taobao.prettyfish.core.appstatus;

import android.os.Build;

import com.taobao.prettyfish.utils.Logger;

import java.lang.reflect.Field;
import java.util.Map;

class ActivityRecordScanner {

    /**
     * Holds the mActivities object as a plain Object and casts it to Map only in collectCounters.
     * It stays null until a lookup succeeds.
     */
    private Object activityRecords;

    private void fetchActivityRecords() {
        // Reflection is skipped once the map is cached. The API 18 check chooses which static
        // field holds the ActivityThread.
        if (null == activityRecords) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                fetchViaCurrentThread();
            } else {
                fetchViaThreadLocal();
            }
        }
    }

    /**
     * Below API 18, reads {@code ActivityThread.mActivities} of the {@code ActivityThread}
     * held by the static {@code ActivityThread.sThreadLocal}.
     */
    private void fetchViaThreadLocal() {
        Class<?> clazz;
        Object activityThread;
        try {
            clazz = Class.forName("android.app.ActivityThread");
            Field field = clazz.getDeclaredField("sThreadLocal");
            field.setAccessible(true);
            ThreadLocal<?> threadLocal = (ThreadLocal<?>) field.get(null);
            // ThreadLocal.get returns only the calling thread's value. On any other thread it
            // yields null, and nothing is cached.
            activityThread = threadLocal.get();
        } catch (ClassNotFoundException e) {
            Logger.e("", "unable to locate class ActivityThread", e);
            return;
        } catch (NoSuchFieldException e) {
            Logger.e("", "unable to locate field ActivityThread.sThreadLocal", e);
            return;
        } catch (IllegalAccessException e) {
            Logger.e("", "unable to access field ActivityThread.sThreadLocal", e);
            return;
        }
        // A null ActivityThread leaves activityRecords null without any log; collectCounters
        // reports that case.
        if (null != activityThread) {
            try {
                Field field = clazz.getDeclaredField("mActivities");
                field.setAccessible(true);
                activityRecords = field.get(activityThread);
            } catch (IllegalAccessException e) {
                Logger.e("", "unable to access field ActivityThread.mActivities", e);
            } catch (NoSuchFieldException e) {
                Logger.e("", "unable to locate field ActivityThread.mActivities", e);
            }
        }
    }

    /**
     * API 18 and above, reads {@code ActivityThread.mActivities} of the static
     * {@code ActivityThread.sCurrentActivityThread}.
     */
    private void fetchViaCurrentThread() {
        Class<?> clazz;
        Object activityThread;
        try {
            clazz = Class.forName("android.app.ActivityThread");
            Field field = clazz.getDeclaredField("sCurrentActivityThread");
            field.setAccessible(true);
            // The field is static, so it is read with a null receiver.
            activityThread = field.get(null);
        } catch (ClassNotFoundException e) {
            Logger.e("", "unable to locate class ActivityThread", e);
            return;
        } catch (NoSuchFieldException e) {
            Logger.e("", "unable to locate field ActivityThread.sCurrentActivityThread", e);
            return;
        } catch (IllegalAccessException e) {
            Logger.e("", "unable to access field ActivityThread.sCurrentActivityThread", e);
            return;
        }
        try {
            if (null != activityThread) {
                Field field = clazz.getDeclaredField("mActivities");
                field.setAccessible(true);
                activityRecords = field.get(activityThread);
            }
        } catch (IllegalAccessException e) {
            Logger.e("", "unable to access field ActivityThread.mActivities", e);
        } catch (NoSuchFieldException e) {
            Logger.e("", "unable to locate field ActivityThread.mActivities", e);
        }
    }

    public ActivityCounts collectCounters() {
        fetchActivityRecords();
        if (null == activityRecords) {
            Logger.e("", "failed to obtain ActivityThread.mActivities, unable to compensate counters");
            return null;
        }

        // The cast assumes mActivities is a Map. created counts every entry whatever its state.
        Map<?,?> activityRecordMap = (Map<?, ?>) activityRecords;
        // For example, three records with one of them stopped gives created=3 and started=2.
        int created = activityRecordMap.size();
        int started = 0;
        for (Object activityClientRecord : activityRecordMap.values()) {
            try {
                if (!isActivityStopped(activityClientRecord)) {
                    ++started;
                }
            } catch (Throwable e) {
                Logger.e("", "failed to check 'stopped' of given ActivityClientRecord", e);
                return null;
            }
        }
        return new ActivityCounts(created, started);
    }

    /**
     * Reads the record's activity field only for the debug log, and returns its boolean stopped
     * field. getDeclaredField searches only the record's own class, so a field declared in a
     * superclass throws NoSuchFieldException.
     */
    private boolean isActivityStopped(Object activityClientRecord)
            throws IllegalAccessException, NoSuchFieldException {
        Field field = activityClientRecord.getClass().getDeclaredField("activity");
        field.setAccessible(true);
        Object activity = field.get(activityClientRecord);

        field = activityClientRecord.getClass().getDeclaredField("stopped");
        field.setAccessible(true);
        // A null stopped value fails on unboxing, and a null activity fails in the log call below.
        // Both failures are caught by the Throwable handler in collectCounters.
        boolean stopped = (Boolean) field.get(activityClientRecord);
        Logger.d("", String.format("  [*] %s: stopped=%s",
                activity.getClass().getName(), String.valueOf(stopped)));
        return stopped;
    }

}

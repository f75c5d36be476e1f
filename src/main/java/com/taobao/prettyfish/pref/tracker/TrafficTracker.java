package com.taobao.prettyfish.pref.tracker;

import android.content.Context;
import android.net.TrafficStats;

/**
 * Reads the app's traffic counters from TrafficStats by its uid.
 */
public class TrafficTracker {

    private final int uid;

    public TrafficTracker(Context context) {
        uid = context.getApplicationInfo().uid;
    }

    public TrafficSnapshot getSnapshot() {
        return new TrafficSnapshot(TrafficStats.getUidRxBytes(uid), TrafficStats.getUidTxBytes(uid));
    }
}

package com.taobao.prettyfish.pref.tracker;

/**
 * Bytes received and sent by the app up to one moment.
 */
public class TrafficSnapshot {

    private final long rxBytes;

    private final long txBytes;

    TrafficSnapshot(long rxBytes, long txBytes) {
        this.rxBytes = rxBytes;
        this.txBytes = txBytes;
    }

    public long getRxBytes() {
        return rxBytes;
    }

    public long getTxBytes() {
        return txBytes;
    }
}

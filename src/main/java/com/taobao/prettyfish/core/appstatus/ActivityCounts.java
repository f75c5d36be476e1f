/*
 * Holds the created and started activity totals found by ActivityRecordScanner, which AppStatus
 * uses to seed its counters.
 */
package com.taobao.prettyfish.core.appstatus;

class ActivityCounts {

    int created;
    int started;

    public ActivityCounts(int created, int started) {
        this.created = created;
        this.started = started;
    }
}

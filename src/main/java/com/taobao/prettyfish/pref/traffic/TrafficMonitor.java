/*
 * Plots device traffic as a moving chart. Each refreshTraffic call takes a snapshot of the
 * cumulative byte counters, subtracts the previous one and posts the change in KB to the chart
 * overlay. While recording, it also appends each sample to a list that is saved on stop. start
 * shows the chart and the record panel and creates the tracker, and stop undoes all three.
 * TrafficPanelCallback owns the recording flag and list, and TrafficTaskListener drives
 * refreshTraffic from scheduler ticks.
 */
package com.taobao.prettyfish.pref.traffic;

import android.content.Context;

import com.taobao.prettyfish.core.appstatus.AppStatusTracker;
import com.taobao.prettyfish.pref.localdata.DataRecord;
import com.taobao.prettyfish.pref.localdata.RecordFileUtil;
import com.taobao.prettyfish.pref.popwindow.ChartOverlay;
import com.taobao.prettyfish.pref.popwindow.RecordControlView;
import com.taobao.prettyfish.pref.tracker.TrafficSnapshot;
import com.taobao.prettyfish.pref.tracker.TrafficTracker;
import com.taobao.prettyfish.utils.Logger;

import java.util.Date;
import java.util.List;

public class TrafficMonitor {

    Context context;

    private ChartOverlay chartOverlay;

    private RecordControlView recordView;

    /**
     * Created by TrafficPanelCallback.onStart, so it stays null until a recording begins and is
     * set back to null by stop.
     */
    List records;

    boolean recording = false;

    public TrafficMonitor(Context context) {
        this.context = context;
    }

    /**
     * Both baselines are zeroed here, so the first delta after start equals the full counter value
     * of the first snapshot.
     */
    private void ensureTracker() {
        if (null == tracker) {
            tracker = new TrafficTracker(context);
            lastRxBytes = 0;
            lastTxBytes = 0;

        }
    }

    private void resetTracker() {
        tracker = null;
        lastRxBytes = 0;
        lastTxBytes = 0;
    }

    public void start() {

        // Any live view, list or recording flag means start already ran, so a repeated call
        // changes nothing.
        if (chartOverlay != null || recordView != null || records != null || recording) {
            return;
        }

        chartOverlay = new ChartOverlay(context);
        chartOverlay.show();

        recordView = new RecordControlView(context, new TrafficPanelCallback(this));
        recordView.show();

        this.ensureTracker();

    }

    public void stop() {

        // With the tracker gone, refreshTraffic returns at its first check, even if another tick
        // arrives during teardown.
        resetTracker();

        // Saved before the list is cleared below; it is still null here if no recording was ever
        // started.
        RecordFileUtil.saveRecords(context, records);

        if (chartOverlay != null) {
            chartOverlay.hide();
            chartOverlay = null;
        }

        if (recordView != null) {
            recordView.dismiss();
            recordView = null;
        }

        if (records != null) {
            records.clear();
            records = null;
        }

    }

    private TrafficTracker tracker;

    /**
     * Cumulative counters from the previous snapshot; each refresh reports the difference from
     * these and then replaces them.
     */
    private long lastRxBytes;
    private long lastTxBytes;


    public void refreshTraffic() {

        if (null == tracker || null == chartOverlay) {
            return;
        }

        TrafficSnapshot snapshot = tracker.getSnapshot();

        long incRx = (snapshot.getRxBytes() - lastRxBytes);
        long incTx = (snapshot.getTxBytes() - lastTxBytes);
        // Bytes received plus sent since the last refresh, divided by 1024. For example, 3072
        // received and 1024 sent gives 4.0, shown as "4.0KB/s".
        double data = (incRx + incTx) / 1024F;

        lastRxBytes = snapshot.getRxBytes();
        lastTxBytes = snapshot.getTxBytes();

        Logger.d("", "trafficdata" + data);

        Date currDate = new Date();
        chartOverlay.postPoint(currDate, data, String.format("%.1fKB/s", data));

        // Both checks are needed because onStart sets the flag and creates the list in two
        // separate writes.
        if (recording && null != records) {
            DataRecord record = new DataRecord();

            record.type = 3;
            record.timestamp = currDate.getTime();
            record.value = data;
            // Each record holds the sample time, the KB value and the short class name of the top
            // activity.
            record.text = AppStatusTracker.getInstance().getTopShortClassName();

            records.add(record);
        }

    }


}

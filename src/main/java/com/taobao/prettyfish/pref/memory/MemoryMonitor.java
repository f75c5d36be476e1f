/*
 * Shows a live memory chart and a record control bar as overlays. Each sample call adds a point to
 * the chart and, while recording, a DataRecord to the records list. MemoryRecordListener sets the
 * recording and records fields from the control bar, and stop saves any pending records before
 * removing the overlays.
 */
package com.taobao.prettyfish.pref.memory;

import android.content.Context;

import com.taobao.prettyfish.core.appstatus.AppStatusTracker;
import com.taobao.prettyfish.pref.localdata.DataRecord;
import com.taobao.prettyfish.pref.localdata.RecordFileUtil;
import com.taobao.prettyfish.pref.popwindow.ChartOverlay;
import com.taobao.prettyfish.pref.popwindow.RecordControlView;
import com.taobao.prettyfish.pref.tracker.MemoryTracker;

import java.util.Date;
import java.util.List;

public class MemoryMonitor {

    Context context;

    private ChartOverlay chartOverlay;

    private RecordControlView recordView;

    boolean recording = false;

    List records;

    /**
     * Volatile so that a change made by start or stop is seen by whichever thread calls sample.
     */
    private volatile boolean running = false;

    public MemoryMonitor(Context context) {
        this.context = context;
    }

    private void markRunning() {
        this.running = true;
    }

    private void markStopped() {
        this.running = false;
    }

    public void start() {
        // A leftover overlay, list or flag means an earlier start was not fully stopped, so a
        // second call is ignored.
        if (null != chartOverlay || null != recordView || null != records || recording || running) {
            return ;
        }
        chartOverlay = new ChartOverlay(context);
        chartOverlay.show();

        recordView = new RecordControlView(context, new MemoryRecordListener(this));
        recordView.show();

        markRunning();
    }

    public void stop() {
        markStopped();

        // Saving first keeps a recording that was never stopped from the bar; with a null or empty
        // list, saveRecords does nothing.
        RecordFileUtil.saveRecords(context, records);

        if (null != chartOverlay) {
            chartOverlay.hide();
            chartOverlay = null;
        }

        if (null != recordView) {
            recordView.dismiss();
            recordView = null;
        }

        if (null != records) {
            records.clear();
            records = null;
        }
    }

    public void sample() {
        if (!running || null == chartOverlay) {
            return ;
        }
        MemorySample sample = collectSample();
        double total = sample.total;
        // E.g. a total of 153600 becomes 150.0 and is labelled "150.0M".
        double mb = total / 1024.0;

        Date date = new Date();
        chartOverlay.postPoint(date, mb, String.format("%.1fM", mb));

        if (recording && null != records) {
            DataRecord record = new DataRecord();
            // 2 is the memory record type
            record.type = 2;
            record.timestamp = date.getTime();
            record.value = mb;
            record.text = AppStatusTracker.getInstance().getTopShortClassName();
            records.add(record);
        }
    }

    private MemorySample collectSample() {
        MemorySample sample = new MemorySample(this);

        long javaMemory[] = MemoryTracker.getJavaMemory();
        long nativeMemory[] = MemoryTracker.getNativeMemory();

        // Only index 1 of each array returned by MemoryTracker is used, and the other entries are
        // ignored.
        sample.javaMemory = javaMemory[1];
        sample.nativeMemory = nativeMemory[1];

        sample.total = sample.nativeMemory + sample.javaMemory;

        return sample;
    }
}

/*
 * Monitors frames per second. A click shows the chart overlay and record controls, starts a
 * self-reposting Choreographer frame callback and joins the shared TaskScheduler. doFrame, on the
 * clicking thread, counts frames. onTick, on the scheduler thread, turns the count into FPS for
 * the interval just ended, charts it and, while recording, appends a DataRecord. frames,
 * windowStartNanos and lastFrameNanos are shared between the two threads under the lock on this,
 * and onClose undoes everything onClick set up.
 */
package com.taobao.prettyfish.pref.render;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.view.Choreographer;

import com.taobao.prettyfish.core.appstatus.AppStatusTracker;
import com.taobao.prettyfish.core.comp.AbstractComponent;
import com.taobao.prettyfish.pref.localdata.DataRecord;
import com.taobao.prettyfish.pref.localdata.RecordFileUtil;
import com.taobao.prettyfish.pref.popwindow.ChartOverlay;
import com.taobao.prettyfish.pref.popwindow.RecordCallback;
import com.taobao.prettyfish.pref.popwindow.RecordControlView;
import com.taobao.prettyfish.pref.task.TaskListener;
import com.taobao.prettyfish.pref.task.TaskScheduler;
import com.taobao.prettyfish_base.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * FPS monitor: counts Choreographer frames on the main thread, and on each scheduler tick shows the
 * frames per second seen since the previous tick, timed by the frames' own times.
 */
public class RenderComp extends AbstractComponent implements Choreographer.FrameCallback, TaskListener,
        RecordCallback {

    /**
     * Non-null only while monitoring. doFrame reposts itself only while this is set, so clearing
     * it in onClose ends the chain even if a frame callback is already queued.
     */
    private Choreographer choreographer;

    private ChartOverlay chartOverlay;

    private RecordControlView recordView;

    /**
     * Read on the scheduler thread in onTick, written by the record callbacks and by onClose.
     */
    private volatile boolean recording = false;

    private List records;

    /** Frames after windowStartNanos, the time of the frame that opened the current window. */
    private int frames;

    /**
     * 0 means no window is open yet, so the next frame opens one instead of being counted.
     */
    private long windowStartNanos;

    /**
     * Time of the latest frame; onTick uses it as both the end of one window and the start of the
     * next.
     */
    private long lastFrameNanos;

    public RenderComp(Application app) {
        super(app);
    }

    @Override
    public boolean isDeviceSupport() {
        // Choreographer exists only from API 16.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    @Override
    public int iconRes() {
        return R.drawable.prettyfish_fps;
    }

    @Override
    public String title() {
        return mApp.getString(R.string.prettyfish_fps_title);
    }

    @Override
    public boolean onClick(Context ctx) {
        chartOverlay = new ChartOverlay(mApp);
        chartOverlay.show();
        recordView = new RecordControlView(mApp, this);
        recordView.show();

        // getInstance returns the Choreographer of the calling thread, so the frames counted
        // belong to the thread that calls onClick.
        choreographer = Choreographer.getInstance();
        choreographer.postFrameCallback(this);

        // start does nothing if the scheduler is already running, and addListener skips a listener
        // already added. The first tick comes about a second later.
        TaskScheduler.getInstance().start();
        TaskScheduler.getInstance().addListener(this);
        return true;
    }

    @Override
    public void onClose() {
        if (null != choreographer) {
            choreographer.removeFrameCallback(this);
            choreographer = null;
        }
        TaskScheduler.getInstance().stop();
        TaskScheduler.getInstance().removeListener(this);

        // Saves a recording still running.
        RecordFileUtil.saveRecords(mApp, records);
        recording = false;
        records = null;
        if (null != chartOverlay) {
            chartOverlay.hide();
            chartOverlay = null;
        }
        if (null != recordView) {
            recordView.dismiss();
            recordView = null;
        }
        // The reset is done under the lock so a tick in progress never sees half of it. A zero
        // start makes the next session's first frame open a fresh window.
        synchronized (this) {
            frames = 0;
            windowStartNanos = 0;
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        synchronized (this) {
            // The opening frame is not counted, so frames counts intervals: 61 frames spread
            // evenly over one second give frames = 60.
            if (0 == windowStartNanos) {
                windowStartNanos = frameTimeNanos;
            } else {
                frames++;
            }
            lastFrameNanos = frameTimeNanos;
        }
        if (null != choreographer) {
            choreographer.postFrameCallback(this);
        }
    }

    @Override
    public void onTick() {
        // The field is copied to a local because onClose may clear it on another thread between
        // the check and the use.
        ChartOverlay overlay = chartOverlay;
        if (null == overlay) {
            return;
        }
        double fps = 0;
        synchronized (this) {
            // E.g. 60 frames over the 1e9 ns after the window's first frame give 60.
            if (frames > 0 && lastFrameNanos > windowStartNanos) {
                fps = frames * 1e9 / (lastFrameNanos - windowStartNanos);
            }
            frames = 0;
            // The next window opens at the last frame, which the window just closed already
            // counted, so no frame is counted twice.
            windowStartNanos = lastFrameNanos;
        }

        Date now = new Date();
        overlay.postPoint(now, fps, String.format("%.1ffps", fps));

        List list = records;
        if (recording && null != list) {
            DataRecord record = new DataRecord();
            // 4: FPS
            record.type = 4;
            record.timestamp = now.getTime();
            record.value = fps;
            // Each record is tagged with the short class name of the activity on top.
            record.text = AppStatusTracker.getInstance().getTopShortClassName();
            list.add(record);
        }
    }

    @Override
    public void onStart() {
        // Each recording gets a fresh list; the one saved by onStop is not reused.
        records = new ArrayList();
        recording = true;
    }

    @Override
    public void onStop() {
        RecordFileUtil.saveRecords(mApp, records);
        recording = false;
    }
}

/*
 * Robolectric tests that open each performance monitor through HostApp and record with the record
 * bar. They then read both the chart's data source and the single report file that was written.
 * The chart is reached by reflection on LineChart's private dataSet field, and the file is found
 * through PrefFileUtil and parsed with RecordFileUtil. Recording is toggled by clicking the same
 * start view twice, with ticks waited for in between. The traffic test swaps in a TrafficStats
 * shadow whose counters it sets, so the expected kilobyte figures can be worked out.
 */
package com.taobao.prettyfish.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.TrafficStats;
import android.os.Process;
import android.view.View;

import com.taobao.prettyfish.HostApp;
import com.taobao.prettyfish.core.appstatus.AppStatusTracker;
import com.taobao.prettyfish.pref.localdata.DataRecord;
import com.taobao.prettyfish.pref.localdata.RecordFileUtil;
import com.taobao.prettyfish.ui.chart.ExtendedChartDataSource;
import com.taobao.prettyfish.ui.chart.LineChart;
import com.taobao.prettyfish.utils.PrefFileUtil;
import com.taobao.prettyfish_base.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Each monitor opened from the float menu: its chart gets a labelled point a tick, and its record
 * bar writes a file of its type.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorTest {

    @Rule
    public final HostApp host = new HostApp();

    /** Gives the app's traffic counters that a test sets; Robolectric's own answer -1. */
    @Implements(TrafficStats.class)
    public static class CountingTrafficStats {
        /**
         * Volatile so values the test thread sets are seen by the monitor, whose ticks may be read
         * on another thread.
         */
        static volatile long rx;
        static volatile long tx;

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return rx;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return tx;
        }
    }

    private ExtendedChartDataSource chart() {
        LineChart chart = host.window(LineChart.class);
        // Returns null when no chart window is open, which lets callers check that a tool has
        // closed.
        return null == chart ? null : ReflectionHelpers.<ExtendedChartDataSource>getField(chart, "dataSet");
    }

    /** Runs the main looper until the chart has that many points, so a test acts between ticks. */
    private void waitForPoints(int count) throws InterruptedException {
        for (int i = 0; i < 100 && chart().size() < count; i++) {
            Thread.sleep(20);
            HostApp.idle();
        }
    }

    private void clickRecordBar(int id) {
        // Finds the record bar window by view id, clicks that view, then idles the looper so its
        // effects land before the next check.
        host.windowWith(id).findViewById(id).performClick();
        HostApp.idle();
    }

    /** Opens the tool, records for the given ticks, and returns the chart's points. */
    private ExtendedChartDataSource record(int tool, int ticks) throws InterruptedException {
        host.start();
        host.openTool(0, tool);
        clickRecordBar(R.id.tv_start);
        HostApp.waitTicks(ticks);
        clickRecordBar(R.id.tv_start);
        return chart();
    }

    /** The one file saved, whose name ends so, with one record a tick of the given type. */
    private List<DataRecord> saved(String suffix, int type, int ticks) {
        List<String> files = PrefFileUtil.getPrefFileList(host.app());
        assertEquals(1, files.size());
        // The suffix sits between " - " and the fixed report ending in the file name; the record
        // count is checked only as a lower bound on the ticks waited.
        assertTrue(files.get(0), files.get(0).endsWith(" - " + suffix + "性能报表.txt"));
        List<DataRecord> records = RecordFileUtil.loadRecords(PrefFileUtil.getPrefFilePath(host.app(), files.get(0)));
        assertTrue(records.size() >= ticks);
        for (DataRecord record : records) {
            assertEquals(type, record.type);
            // Each record's text must be the short class name that AppStatusTracker reports for
            // the top activity.
            assertEquals(AppStatusTracker.getInstance().getTopShortClassName(), record.text);
        }
        return records;
    }

    @Test
    public void cpuMonitorChartsPercentAndRecordsType1() throws Exception {
        // Makes Process report the JVM's real pid, so the CPU monitor measures a process that
        // exists.
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        ExtendedChartDataSource points = record(0, 2);
        assertTrue(points.size() >= 2);
        String label = points.getDescription(points.size() - 1);
        // The last label is a percentage with one decimal, such as 12.5%.
        assertTrue(label, label.matches("\\d+\\.\\d%"));
        saved("CPU", 1, 2);
    }

    @Test
    public void memoryMonitorChartsMegabytesAndRecordsType2() throws Exception {
        ExtendedChartDataSource points = record(1, 1);
        String label = points.getDescription(0);
        assertTrue(label, label.matches("\\d+\\.\\dM"));
        assertTrue(points.getValue(0) > 0);
        // The first charted value and the first saved record must agree within 0.001, so the file
        // holds the same megabyte figure the chart shows.
        assertEquals(points.getValue(0), saved("内存", 2, 1).get(0).value, 0.001);
    }

    @Test
    @Config(shadows = CountingTrafficStats.class)
    public void trafficMonitorChartsKilobytesSinceLastTickAndRecordsType3() throws Exception {
        // The first tick shows 3072 + 1024 = 4096 bytes as 4.0KB/s; raising rx by 2048 before the
        // second tick makes that tick's figure 2048 bytes, or 2.0KB/s.
        CountingTrafficStats.rx = 3072;
        CountingTrafficStats.tx = 1024;
        host.start();
        host.openTool(0, 2);
        clickRecordBar(R.id.tv_start);
        // Waiting for the first point puts the counter change between the first and second ticks
        // rather than before the first.
        waitForPoints(1);
        CountingTrafficStats.rx += 2048;
        waitForPoints(2);
        clickRecordBar(R.id.tv_start);
        ExtendedChartDataSource points = chart();
        assertEquals("4.0KB/s", points.getDescription(0));
        assertEquals("2.0KB/s", points.getDescription(1));
        assertEquals(4.0, saved("流量", 3, 2).get(0).value, 0.001);
    }

    @Test
    public void fpsMonitorChartsFramesPerSecondAndRecordsType4() throws Exception {
        // With the shadow Choreographer paused, the last reading is expected to fall between 50
        // and 70 frames a second.
        ShadowChoreographer.setPaused(true);
        ExtendedChartDataSource points = record(3, 2);
        double fps = points.getValue(points.size() - 1);
        assertTrue(String.valueOf(fps), fps > 50 && fps < 70);
        assertTrue(points.getDescription(0).endsWith("fps"));
        saved("FPS", 4, 2);
    }

    @Test
    public void floatButtonClosesToolRemovingOverlaysAndSavingRecording() throws Exception {
        host.start();
        View button = host.floatButton();
        host.openTool(0, 0);
        int action = host.app().getResources().getColor(R.color.fab_bg_action);
        // While a tool is open the float button shows the action colour; after the tap it must
        // show some other colour.
        assertEquals(action, (int) ReflectionHelpers.getField(button, "mBackgroundColor"));
        clickRecordBar(R.id.tv_start);
        HostApp.waitTicks(1);

        host.tapFloatButton();
        assertNull(host.window(LineChart.class));
        assertNull(host.windowWith(R.id.tv_start));
        assertFalse(action == (int) ReflectionHelpers.getField(button, "mBackgroundColor"));
        // Closing the tool through the button still saves the recording: one CPU file with at
        // least one record.
        saved("CPU", 1, 1);
    }
}

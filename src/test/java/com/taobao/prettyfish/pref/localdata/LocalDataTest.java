/*
 * Robolectric tests of local report files and the two screens that show them. Records are written
 * with RecordFileUtil.saveRecords and read back with loadRecords. DataFileListActivity lists the
 * saved files and deletes one through a swipe menu, and DataChartActivity shows a file's figures,
 * chart and detail rows. Both screens load in the background, so waitForLoad sleeps and idles the
 * looper before any checks. The tool's record bar links the parts: after recording stops, tapping
 * the statement view starts the file list screen.
 */
package com.taobao.prettyfish.pref.localdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.prettyfish.HostApp;
import com.taobao.prettyfish.ui.chart.LineChart;
import com.taobao.prettyfish.utils.PrefFileUtil;
import com.taobao.prettyfish.utils.TimeUtil;
import com.taobao.prettyfish_base.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    @Rule
    public final HostApp host = new HostApp();

    /**
     * Builds a record with a fixed text, which the tests later expect as the detail row prefix and
     * as the loaded text field.
     */
    private static DataRecord record(int type, long timestamp, double value) {
        DataRecord record = new DataRecord();
        record.type = type;
        record.timestamp = timestamp;
        record.value = value;
        record.text = "MainActivity";
        return record;
    }

    /**
     * Saves one file of the given type with one record per value, timestamps one second apart from
     * a fixed base.
     */
    private void save(int type, double... values) {
        List<DataRecord> records = new ArrayList<DataRecord>();
        for (int i = 0; i < values.length; i++) {
            records.add(record(type, 1700000000000L + 1000L * i, values[i]));
        }
        RecordFileUtil.saveRecords(host.app(), records);
    }

    /** Lets the background load finish and its result reach the main thread. */
    private static void waitForLoad() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            HostApp.idle();
        }
    }

    /**
     * A horizontal swipe through a midpoint move, idled afterwards so the row's scroll settles.
     */
    private static void swipe(View list, float fromX, float toX, float y) {
        HostApp.touch(list, MotionEvent.ACTION_DOWN, fromX, y);
        HostApp.touch(list, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y);
        HostApp.touch(list, MotionEvent.ACTION_MOVE, toX, y);
        HostApp.touch(list, MotionEvent.ACTION_UP, toX, y);
        HostApp.idle();
    }

    @Test
    public void recordBarListsSavedFilesAndSwipeDeletesOne() throws Exception {
        // Two files, one of type 1 and one of type 4, so the list screen later shows two rows.
        save(1, 10, 20);
        save(4, 60);
        host.start();
        host.openTool(0, 0);
        View statement = host.windowWith(R.id.tv_statement).findViewById(R.id.tv_statement);
        View start = host.windowWith(R.id.tv_start).findViewById(R.id.tv_start);
        // While recording, the statement view only shows the recording toast and leaves the chart
        // open; once recording stops, it closes the chart and starts the file list.
        start.performClick();
        statement.performClick();
        assertEquals(host.app().getString(R.string.prettyfish_recording), ShadowToast.getTextOfLatestToast());
        assertTrue(null != host.window(LineChart.class));
        start.performClick();
        statement.performClick();
        assertNull(host.window(LineChart.class));

        Intent intent = shadowOf(host.app()).getNextStartedActivity();
        // The list activity is built from the intent that the statement click started.
        DataFileListActivity activity = Robolectric.buildActivity(DataFileListActivity.class, intent).setup().get();
        waitForLoad();
        ListView list = (ListView) activity.findViewById(R.id.smlv_datafile);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        // The first row's file name, kept to check afterwards that the file is gone from disk.
        String deleted = (String) activity.fileList.get(0);
        float y = row.getTop() + row.getHeight() / 2f;

        // A swipe right leaves the menu closed; a swipe left shows it over the row's right end.
        swipe(list, 100, list.getWidth() - 10, y);
        assertEquals(0, row.getScrollX());
        swipe(list, list.getWidth() - 10, 10, y);
        assertTrue(row.getScrollX() > 0);
        // Tapping the row's right end, where the opened menu sits, deletes that file and removes
        // it from fileList, and after idling from the ListView too.
        HostApp.tap(list, list.getWidth() - 10, y);

        assertFalse(new File(PrefFileUtil.getPrefFilePath(activity, deleted)).exists());
        assertEquals(1, activity.fileList.size());
        HostApp.idle();
        assertEquals(1, list.getChildCount());

        // A tap on a closed row opens its chart.
        HostApp.tap(list, 10, list.getChildAt(0).getTop() + 5);

        Intent chart = shadowOf(activity).getNextStartedActivity();
        assertEquals(DataChartActivity.class.getName(), chart.getComponent().getClassName());
        // The chart screen receives the clicked file's name as the FileName extra.
        assertEquals(activity.fileList.get(0), chart.getStringExtra("FileName"));
    }

    private String text(DataChartActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void chartScreenShowsFigures_detailRowsUntilBack_andFloatButtonClosesBothScreens() throws Exception {
        // Three FPS records: min 30, max 60 and mean (30 + 60 + 45.9) / 3 = 45.3, shown as 45fps;
        // the end time is the base plus 2000 ms.
        save(4, 30, 60, 45.9);
        host.start();
        String file = (String) PrefFileUtil.getPrefFileList(host.app()).get(0);
        // Built so that the float button tap at the end can be seen to finish this screen as well.
        DataFileListActivity list = Robolectric.buildActivity(DataFileListActivity.class).setup().get();
        Intent intent = new Intent(host.app(), DataChartActivity.class).putExtra("FileName", file);
        DataChartActivity activity = Robolectric.buildActivity(DataChartActivity.class, intent).setup().get();
        waitForLoad();

        assertEquals(host.app().getString(R.string.prettyfish_datatype) + "FPS", text(activity, R.id.tv_datatype));
        assertTrue(text(activity, R.id.tv_starttime).endsWith(TimeUtil.convertDate(1700000000000L)));
        assertTrue(text(activity, R.id.tv_endtime).endsWith(TimeUtil.convertDate(1700000002000L)));
        assertTrue(text(activity, R.id.tv_num).endsWith("3"));
        assertTrue(text(activity, R.id.tv_min).endsWith("30fps"));
        assertTrue(text(activity, R.id.tv_max).endsWith("60fps"));
        assertTrue(text(activity, R.id.tv_avg).endsWith("45fps"));
        View chart = activity.findViewById(R.id.mlv_datachart);
        // The chart's maxValue is the largest record value, 60.
        assertEquals(60.0, (double) ReflectionHelpers.getField(chart, "maxValue"), 0);

        ListView rows = (ListView) activity.findViewById(R.id.lv_datalist);
        assertFalse(rows.isShown());
        activity.findViewById(R.id.tv_datadetail).performClick();
        HostApp.idle();
        assertTrue(rows.isShown());
        assertEquals(3, rows.getAdapter().getCount());
        // Each detail row starts with the record's text followed by a space.
        assertTrue(((TextView) rows.getChildAt(0)).getText().toString().startsWith("MainActivity "));
        // Back while the detail rows show hides them and keeps the activity open.
        activity.onBackPressed();
        assertFalse(rows.isShown());
        assertFalse(activity.isFinishing());

        host.tapFloatButton();
        assertTrue(list.isFinishing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recordFilesRoundTripSkippingMalformedLines() throws Exception {
        List<DataRecord> records = new ArrayList<DataRecord>();
        records.add(record(2, 5, 180.25));
        records.add(record(2, 6, 181.5));
        RecordFileUtil.saveRecords(host.app(), records);
        // saveRecords empties the list it is given, and a second call with the now empty list
        // writes no new file.
        assertTrue(records.isEmpty());
        RecordFileUtil.saveRecords(host.app(), records);
        List<String> files = PrefFileUtil.getPrefFileList(host.app());
        assertEquals(1, files.size());
        assertTrue(files.get(0).endsWith(" - 内存性能报表.txt"));

        String path = PrefFileUtil.getPrefFilePath(host.app(), files.get(0));
        FileWriter writer = new FileWriter(path, true);
        // Appends one line with three fields and one with five; loadRecords skips both and returns
        // only the two saved records.
        writer.write("2,7,1.0\n2,8,2.0,a,b\n");
        writer.close();
        List<DataRecord> loaded = RecordFileUtil.loadRecords(path);
        assertEquals(2, loaded.size());
        assertEquals(6, loaded.get(1).timestamp);
        assertEquals(181.5, loaded.get(1).value, 0);
        assertEquals("MainActivity", loaded.get(1).text);
        // A missing file loads as an empty list rather than throwing.
        assertTrue(RecordFileUtil.loadRecords(path + ".missing").isEmpty());
    }
}

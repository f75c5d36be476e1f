/*
 * Checks the chart data containers and the line charts under Robolectric. RingBufferChartData
 * keeps a fixed number of points and drops the oldest, ListChartData answers reads past its end
 * with empty values, and LineChart widens its stored range to fit the data. The drawing test lays
 * a chart out, calls onDraw on a canvas that records y coordinates, and checks where the range
 * minimum and maximum land. Private chart fields are read by name through reflection, so renaming
 * them breaks these tests.
 */
package com.taobao.prettyfish.ui.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.taobao.prettyfish.HostApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChartDataTest {

    @Rule
    public final HostApp host = new HostApp();

    @Test
    public void ringBufferDropsOldestOnceFullAndKeepsLabelsWithTheirSlots() {
        // Capacity 3 with four adds of values 0, 10, 20 and 30: the fourth add drops value 0, so
        // index 0 now reads 10 and index 2 holds the newest point, t3 with 3%.
        RingBufferChartData data = new RingBufferChartData(3, 2);
        for (int i = 0; i < 4; i++) {
            data.add(i, "t" + i, i * 10, i + "%");
        }
        assertEquals(3, data.size());
        assertEquals(10, data.getValue(0), 0);
        assertEquals("t3", data.getLabel(2));
        assertEquals("3%", data.getDescription(2));
        // t3 took slot 0, t1 sits in slot 1.
        assertTrue(data.shouldShowLabel(2));
        assertFalse(data.shouldShowLabel(0));
    }

    @Test
    public void listDataReadsPastItsEndAsEmpty() {
        ListChartData data = new ListChartData();
        data.add(1, "a", 5, "5%");
        assertEquals(1, data.size());
        assertEquals("a", data.getLabel(0));
        // Index 1 is one past the single point, and reading it gives empty strings and a value of
        // 0 instead of throwing.
        assertEquals("", data.getLabel(1));
        assertEquals("", data.getDescription(1));
        assertEquals(0, data.getValue(1), 0);
    }

    @Test
    public void chartRangeOnlyWidensToTheData() {
        LineChart chart = new LineChart(RuntimeEnvironment.getApplication());
        // The range starts as 0 to 100. A point of 50 leaves the maximum at 100, so setDataSet
        // only widens; then 180 and -5 widen both ends once updateRange runs.
        chart.setRange(0, 100);
        RingBufferChartData data = new RingBufferChartData(5, 5);
        data.add(0, "", 50, "");
        chart.setDataSet(data);
        assertEquals(100, (double) ReflectionHelpers.getField(chart, "maxValue"), 0);
        data.add(1, "", 180, "");
        data.add(2, "", -5, "");
        chart.updateRange();
        assertEquals(180, (double) ReflectionHelpers.getField(chart, "maxValue"), 0);
        assertEquals(-5, (double) ReflectionHelpers.getField(chart, "minValue"), 0);
    }

    /** Keeps the height of each dot and text drawn on it. */
    private static class RecordingCanvas extends Canvas {
        final List<Float> dotYs = new ArrayList<>();
        /**
         * Keyed by text, so a later drawText with the same string overwrites the earlier height.
         */
        final Map<String, Float> textYs = new HashMap<>();

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            dotYs.add(cy);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            textYs.put(text, y);
        }
    }

    @Test
    public void chartsPlotFromTheRangeMinimumAndLabelTheMaxAtItsLevel() {
        // 400x300 gives the X axis at 300 - 24 - 16 = 260, and the top level at the 40 px margin.
        LineChart chart = new LineChart(RuntimeEnvironment.getApplication());
        chart.setRange(50, 100);
        RingBufferChartData data = new RingBufferChartData(5, 5);
        data.add(0, "", 50, "");
        data.add(1, "", 100, "");
        chart.setDataSet(data);
        chart.layout(0, 0, 400, 300);
        RecordingCanvas canvas = new RecordingCanvas();
        // onDraw is called directly after layout gives the view its 400x300 size, so only that
        // method's calls reach the recording canvas.
        chart.onDraw(canvas);
        // The axis origin, then the minimum on the axis and the maximum at the top level.
        assertEquals(List.of(260f, 260f, 40f), canvas.dotYs);
        assertEquals(40f, canvas.textYs.get("100"), 0);
        assertEquals(260f, canvas.textYs.get("50"), 0);

        MovableLineChart movable = new MovableLineChart(RuntimeEnvironment.getApplication());
        movable.setRange(50, 100);
        ListChartData list = new ListChartData();
        list.add(0, "", 50, "");
        list.add(1, "", 100, "");
        movable.setDataSet(list);
        movable.layout(0, 0, 400, 300);
        canvas = new RecordingCanvas();
        movable.onDraw(canvas);
        // Only the first dot is checked: like LineChart's origin and minimum, it must sit on the
        // axis at 260.
        assertEquals(260f, canvas.dotYs.get(0), 0);
    }
}

package com.taobao.prettyfish.ui.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taobao.prettyfish.HostApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChartDataTest {

    @Rule
    public final HostApp host = new HostApp();

    @Test
    public void ringBufferDropsOldestOnceFullAndKeepsLabelsWithTheirSlots() {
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
        assertEquals("", data.getLabel(1));
        assertEquals("", data.getDescription(1));
        assertEquals(0, data.getValue(1), 0);
    }

    @Test
    public void chartRangeOnlyWidensToTheData() {
        LineChart chart = new LineChart(RuntimeEnvironment.getApplication());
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
}

/*
 * Owns a line chart shown as a window overlay and feeds it data points. show creates the time
 * format and a fresh ring buffer data set, styles the chart and attaches it; hide removes the
 * overlay and nulls the chart, data set and format. postPoint hands each point to the chart's
 * message queue as a ChartPointUpdater, which checks those fields again when it runs, so points
 * that arrive after hide are dropped.
 */
package com.taobao.prettyfish.pref.popwindow;

import android.content.Context;
import android.graphics.Color;

import com.taobao.prettyfish.ui.chart.LineChart;
import com.taobao.prettyfish.ui.chart.RingBufferChartData;
import com.taobao.prettyfish.utils.DisplayUtil;
import com.taobao.prettyfish.utils.WindowMgrUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChartOverlay {

    private Context context;

    SimpleDateFormat dateFormat;

    LineChart chart;

    RingBufferChartData dataSet;

    public ChartOverlay(Context context) {
        this.context = context;
        chart = new LineChart(context);
    }

    public void setRange(double min, double max) {
        chart.setRange(min, max);
    }

    public void show() {
        dateFormat = new SimpleDateFormat("kk:mm:ss");
        dataSet = new RingBufferChartData(20, 5);

        int padding = DisplayUtil.dip2px(context, 8.0f);
        chart.setPadding(padding, padding, padding, padding);
        chart.setBackgroundColor(Color.argb(170, 0, 0, 0));
        chart.setColor(Color.WHITE);

        chart.setDataSet(dataSet);

        WindowMgrUtil.showChartOverlay(context, chart);
    }

    public void hide() {
        if (null != chart) {
            WindowMgrUtil.closeOverlay(context, chart);
        }

        dataSet = null;
        chart = null;

        dateFormat = null;

    }

    public void postPoint(final Date date, final double value, final String label) {
        if (null == chart) {
            return;
        }

        // View.post runs the update on the chart's UI thread, so the data set and range are
        // changed only from the view's own thread.
        chart.post(new ChartPointUpdater(this, date, value, label));
    }
}

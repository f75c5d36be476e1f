/*
 * Adds one posted point to the overlay's data set, labelled with its time as hour, minute and
 * second, then asks the chart to recompute its range.
 */
package com.taobao.prettyfish.pref.popwindow;

import com.taobao.prettyfish.utils.Logger;

import java.util.Date;

class ChartPointUpdater implements Runnable {

    final Date date;
    final double value;
    final String label;
    final ChartOverlay owner;

    ChartPointUpdater(ChartOverlay owner, Date date, double value, String label) {
        this.owner = owner;
        this.date = date;
        this.value = value;
        this.label = label;
    }

    @Override
    public void run() {
        Logger.d();
        // hide may have run between posting and running, in which case the point is discarded.
        if (null == owner.dataSet || null == owner.chart) {
            return ;
        }

        owner.dataSet.add(date.getTime(), owner.dateFormat.format(date), value, label);
        owner.chart.updateRange();
    }
}

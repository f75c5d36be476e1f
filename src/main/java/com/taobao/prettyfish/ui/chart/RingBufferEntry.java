/*
 * Public fields of one chart point, filled in by RingBufferChartData.add.
 */
package com.taobao.prettyfish.ui.chart;

class RingBufferEntry {
	public double x;
	public String label;
	public double value;
	public String description;
}

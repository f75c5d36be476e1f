/*
 * Public fields of one chart point, filled in by ListChartData.add.
 */
package com.taobao.prettyfish.ui.chart;

class ListChartEntry {
	public double x;
	public String label;
	public double value;
	public String description;
}

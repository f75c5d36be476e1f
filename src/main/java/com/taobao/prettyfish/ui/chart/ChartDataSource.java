/*
 * Index-based read access to a chart's labels, values, descriptions and point count.
 */
package com.taobao.prettyfish.ui.chart;

public interface ChartDataSource {

	public abstract String getLabel(int i);

	public abstract double getValue(int i);

	public abstract String getDescription(int i);

	public abstract int size();

}

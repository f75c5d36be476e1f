/*
 * Index-based chart accessors plus shouldShowLabel, which picks the indices that get an x-axis
 * label; LineChart reads this interface.
 */
package com.taobao.prettyfish.ui.chart;

public interface ExtendedChartDataSource {

	public abstract boolean shouldShowLabel(int i);

	public abstract String getLabel(int i);

	public abstract double getValue(int i);

	public abstract String getDescription(int i);

	public abstract int size();

}

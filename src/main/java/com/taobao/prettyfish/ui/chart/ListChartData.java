/*
 * Keeps chart points in an ArrayList in insertion order and serves them through the
 * ChartDataSource getters. add builds one ListChartEntry per call; the x argument is stored, but
 * no getter returns it. Indices at or past the end yield an empty string or 0.0 instead of
 * throwing, while a negative index reaches List.get.
 */
package com.taobao.prettyfish.ui.chart;

import java.util.ArrayList;
import java.util.List;

public class ListChartData implements ChartDataSource {

	private List entries;

	public ListChartData() {
		entries = new ArrayList();
	}

	private ListChartEntry getEntry(int index) {
		if (null == entries || entries.size() <= index) {
			return null;
		}
		return (ListChartEntry) entries.get(index);
	}

	public void add(double x, String label, double value, String description) {
		ListChartEntry e = new ListChartEntry();
		e.x = x;
		e.label = label;
		e.value = value;
		e.description = description;
		entries.add(e);
	}

	@Override
	public String getLabel(int i) {
		if (null == getEntry(i)) {
			return "";
		}
		return getEntry(i).label;
	}

	@Override
	public double getValue(int i) {
		if (null == getEntry(i)) {
			return 0.0D;
		}
		return getEntry(i).value;
	}

	@Override
	public String getDescription(int i) {
		if (null == getEntry(i)) {
			return "";
		}
		return getEntry(i).description;
	}

	@Override
	public int size() {
		if (null != entries) {
			return entries.size();
		}
		return 0;
	}
}

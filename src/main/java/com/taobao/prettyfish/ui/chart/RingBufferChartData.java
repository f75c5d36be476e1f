package com.taobao.prettyfish.ui.chart;

/**
 * A fixed-capacity ring. Once full, each add overwrites the oldest entry and index 0 moves to the
 * next oldest.
 */
public class RingBufferChartData implements ExtendedChartDataSource {

	private int head = 0;
	private int capacity;
	private int labelInterval;
	private int count = 0; // count >= capacity: full mode; count < capacity: grow mode
	private RingBufferEntry[] entries;

	public RingBufferChartData(int max, int labelInterval) {
		capacity = max;
		this.labelInterval = labelInterval;
		entries = new RingBufferEntry[max];
	}

	// maps a logical index to its array slot
	private int toRingIndex(int index) {
		// For example, capacity 10, head 3 and index 8 map to slot 1. A capacity of 0 throws
		// ArithmeticException.
		return (head + index) % capacity;
	}

	private RingBufferEntry getEntry(int index) {
		return entries[toRingIndex(index)];
	}

	public void add(double x, String label, double value, String description) {
		// In full mode count equals capacity, which maps to the oldest slot. That slot is reused
		// and then head advances.
		RingBufferEntry entry = getEntry(count);
		if (entry == null) {
			entry = new RingBufferEntry();
			entries[toRingIndex(count)] = entry;
		}
		entry.x = x;
		entry.label = label;
		entry.value = value;
		entry.description = description;

		if (count < capacity) { // grow mode
			++count;
		} else { // full mode
			head = (head + 1) % capacity;
		}
	}

	@Override
	public boolean shouldShowLabel(int i) {
		// Uses the array slot, not the logical index, so a label stays with its entry as the ring
		// rotates.
		return toRingIndex(i) % labelInterval == 0;
	}

	@Override
	public String getLabel(int i) {
		return getEntry(i).label;
	}

	@Override
	public double getValue(int i) {
		return getEntry(i).value;
	}

	@Override
	public String getDescription(int i) {
		return getEntry(i).description;
	}

	@Override
	public int size() {
		return count;
	}
}

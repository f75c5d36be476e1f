/*
 * Draws a horizontally scrollable line chart of a ChartDataSource on an Android view. setDataSet
 * stores the source and widens the value range via updateRange. onDraw clips to the plot area,
 * spaces points so visibleCount fit across it and shifts them left by scrollOffset, then draws the
 * axes and min/max labels unclipped on top. onTouchEvent turns horizontal drags into scrollOffset,
 * clamped with the stepWidth that onDraw stored, so a drag before the first draw clamps to zero.
 */
package com.taobao.prettyfish.ui.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MovableLineChart extends View {

	private int color;

	private float axisStrokeWidth;
	private float seriesStrokeWidth;

	private float pointRadius;
	private float rightMargin;
	private float topMargin;
	private float labelPadding;

	private Paint axisPaint;
	private Paint pointPaint;

	private TextPaint labelPaint;

	private ChartDataSource dataSet;

	/**
	 * Points spaced across the plot width; also the size at or below which touch scrolling is
	 * ignored.
	 */
	private int visibleCount = 20;

	private double minValue = 0;
	private double maxValue = 100;

	/**
	 * Scroll distance in pixels, kept between 0 and (size - visibleCount) * stepWidth by
	 * onTouchEvent.
	 */
	private float scrollOffset = 0.0f;
	/**
	 * Raw x and offset captured at ACTION_DOWN; each move is measured from these, not from the
	 * previous move.
	 */
	private float touchDownX;
	private float lastScrollOffset;

	/**
	 * Pixels per index, written by onDraw and read by onTouchEvent; zero until the first draw with
	 * data.
	 */
	private float stepWidth;

	public MovableLineChart(Context context) {
		super(context);

		// Create Paints
		initPaints();
	}

	public MovableLineChart(Context context, AttributeSet attrs) {
		super(context, attrs);

		initPaints();
	}

	public MovableLineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initPaints();
	}

	/**
	 * Called by every constructor; the axis paint also draws the series lines.
	 */
	private void initPaints() {
		color = 0x7F000000; // semi-transparent black.

		axisStrokeWidth = 4.0f;
		seriesStrokeWidth = 2.0f;

		pointRadius = 4.0f;
		rightMargin = 40.0f;
		topMargin = 40.0f;

		float textSize = 24.0f;
		labelPadding = 16.0f;

		axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		axisPaint.setColor(color);
		axisPaint.setStyle(Paint.Style.STROKE);

		pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pointPaint.setColor(color);

		labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setColor(color);
		labelPaint.density = getResources().getDisplayMetrics().density;
		labelPaint.setTextSize(textSize);
	}

	/**
	 * Does not invalidate; a later updateRange can only widen this range.
	 */
	public void setRange(double min, double max) {
		minValue = min;
		maxValue = max;
	}

	public void setColor(int color) {
		if (this.color == color)
			return;
		this.color = color;

		axisPaint.setColor(this.color);
		pointPaint.setColor(this.color);
		labelPaint.setColor(this.color);

		invalidate();
	}

	public void setDataSet(ChartDataSource dataSet) {
		// Reference comparison: re-passing the same, modified source does not recompute the range.
		if (this.dataSet != dataSet) {
			this.dataSet = dataSet;
			updateRange();
		}
	}

	/**
	 * Does nothing to the range without a data set. The range only grows to include the data, and
	 * never shrinks.
	 */
	public void updateRange() {
		// Example: range 0..100 with values 120 and -5 becomes -5..120.
		if (null != dataSet && dataSet.size() > 0) {
			for (int i = 0; i < dataSet.size(); i++) {
				double value = dataSet.getValue(i);
				minValue = value < minValue ? value : minValue;
				maxValue = value > maxValue ? value : maxValue;
			}
		}

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int saveState = canvas.save();

		// Translate to remove the padding
		canvas.translate(getPaddingLeft(), getPaddingTop());

		final int w = getWidth() - getPaddingLeft() - getPaddingRight();
		final int h = getHeight() - getPaddingTop() - getPaddingBottom();

		final float fontHeight = labelPaint.getTextSize();
		final float labelWidth = labelPaint.measureText(String.valueOf(Math.round(maxValue)));
		final float leftMargin = labelWidth + labelPadding;
		final float bottomY = h - fontHeight - labelPadding;
		final float topY = 0;

		// Pixels per value unit: bottomY 400, topMargin 40 and range 0..100 give 3.6.
		final float scaleY = (bottomY - topMargin) / (float) (maxValue - minValue);

		// Clips the series and x labels to the area right of the y-axis so scrolled-off points
		// vanish there; the restore before the axes are drawn undoes this.
		canvas.clipRect(leftMargin, topY, w, h);

		if (dataSet != null && dataSet.size() > 0) {
			// Example: w 500, leftMargin 60, rightMargin 40 and visibleCount 20 give 20 px per
			// step.
			final float barSpace = (w - leftMargin - rightMargin) / visibleCount;
			stepWidth = barSpace;

			// Starts one step before the rounded scroll position so the segment entering from the
			// left edge is drawn. Example: stepWidth 20 and scrollOffset 50 round to 3, minus 1
			// gives 2.
			int firstIndex = Math.round(Math.abs(scrollOffset) / stepWidth);
			if (firstIndex > 0) {
				firstIndex -= 1;
			}
			// The rest of the shift, 10 in the example above; every drawn x then equals leftMargin
			// + stepWidth * i - scrollOffset.
			float scrollOffsetInBar = Math.abs(scrollOffset) - stepWidth * firstIndex;

			// Draw Titles
			labelPaint.setTextAlign(Paint.Align.LEFT);
			for (int i = firstIndex; i < dataSet.size(); i++) {
				// Stops at visibleCount + 2 steps past firstIndex, so long data sets draw only
				// about the visible window.
				if (i - firstIndex > visibleCount + 2)
					break; // draw extra 2 labels

				// Uses this class's own rule of every fifth index, so labels stay with their
				// points while scrolling.
				if (shouldShowLabel(i)) {
					canvas.drawText(dataSet.getLabel(i), leftMargin + barSpace * (i - firstIndex) - scrollOffsetInBar, h,
							labelPaint);
				}
			}

			// Draw series.
			axisPaint.setStrokeWidth(seriesStrokeWidth);
			float prevX = leftMargin - scrollOffsetInBar;
			// The first segment starts from firstIndex's value, which can lie left of the clip
			// edge.
			float prevY = bottomY - scaleY * (float) (dataSet.getValue(firstIndex) - minValue);

			// Each pass draws a segment to point i and the dot of the previous point.
			for (int i = firstIndex + 1; i < dataSet.size(); i++) {
				if (i - firstIndex > visibleCount + 2)
					break; // draw extra 2 points

				float x = leftMargin + barSpace * (i - firstIndex) - scrollOffsetInBar;
				float y = bottomY - scaleY * (float) (dataSet.getValue(i) - minValue);

				canvas.drawLine(prevX, prevY, x, y, axisPaint);

				canvas.drawCircle(prevX, prevY, pointRadius, pointPaint);

				prevX = x;
				prevY = y;

				// Drawn only when the last data point falls inside the drawn window, so the
				// description scrolls with it and needs at least two points.
				if (i == dataSet.size() - 1) {
					labelPaint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText(dataSet.getDescription(dataSet.size() - 1), prevX, prevY - labelPadding, labelPaint);
				}
			}
		}

		canvas.restoreToCount(saveState);

		// A second save, so the axes and labels draw without the series clip and on top of the
		// series.
		int saveState2 = canvas.save();

		// Translate to remove the padding
		canvas.translate(getPaddingLeft(), getPaddingTop());

		// Draw axes
		axisPaint.setStrokeWidth(axisStrokeWidth);
		canvas.drawLine(leftMargin, bottomY, w, bottomY, axisPaint);
		canvas.drawLine(leftMargin, bottomY, leftMargin, topY, axisPaint);
		canvas.drawCircle(leftMargin, bottomY, pointRadius, pointPaint);

		// Paint labels
		labelPaint.setTextAlign(Paint.Align.RIGHT);
		// Right-aligned so the min and max numbers end just left of the y-axis.
		canvas.drawText(String.valueOf(Math.round(minValue)), labelWidth, bottomY, labelPaint);
		canvas.drawText(String.valueOf(Math.round(maxValue)), labelWidth, topMargin, labelPaint);

		canvas.restoreToCount(saveState2);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returns true even when ignoring the event, so the rest of the gesture still comes here;
		// scrolling is off while every point already fits.
		if (null == dataSet || dataSet.size() <= visibleCount) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Raw screen x, so the drag distance does not depend on where the view sits.
			touchDownX = event.getRawX();
			lastScrollOffset = scrollOffset;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// no op
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

			// Dragging left increases the offset and brings later points into view; e.g. down at
			// 300 with offset 40, then a move to 250, gives 90.
			float offset = touchDownX - event.getRawX();
			offset = lastScrollOffset + offset;

			// Example: 30 points, visibleCount 20 and stepWidth 20 give a limit of 200.
			float maxOffset = (dataSet.size() - visibleCount) * stepWidth;
			if (offset < 0) {
				offset = 0.0f;
			} else if (offset > maxOffset) {
				offset = maxOffset;
			}

			scrollOffset = offset;
			invalidate();
		}

		return true;
	}

	/**
	 * Labels every fifth index counted from the data's first point.
	 */
	public boolean shouldShowLabel(int i) {
		return 0 == i % 5;
	}
}

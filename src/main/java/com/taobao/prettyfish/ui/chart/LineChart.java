/*
 * Draws a static line chart of an ExtendedChartDataSource on an Android view: left and bottom
 * axes, the rounded min and max as y-axis labels, selected x labels, a polyline with a dot at each
 * point, and the last point's description above it. setDataSet stores the source and widens the
 * value range through updateRange, which also requests a redraw. onDraw then maps each value
 * linearly between the bottom axis and topMargin. Points are spaced at one twentieth of the plot
 * width, so indices past 20 fall beyond the right margin.
 */
package com.taobao.prettyfish.ui.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class LineChart extends View {

    /**
     * Shared colour of all three paints; setColor keeps them in step.
     */
    private int color;

    private float axisStrokeWidth;
    private float seriesStrokeWidth;

    private float pointRadius;
    /**
     * Margins and padding are raw canvas pixels and are not scaled by density.
     */
    private float rightMargin;
    private float topMargin;
    private float labelPadding;

    private Paint axisPaint;
    private Paint pointPaint;

    private TextPaint labelPaint;

    private ExtendedChartDataSource dataSet;

    /**
     * Value range mapped onto the vertical axis; it starts at 0..100, so data inside that span
     * keeps this scale.
     */
    private double minValue = 0;
    private double maxValue = 100;

    public LineChart(Context context) {
        super(context);

        // Create Paints
        initPaints();	
    }
    
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initPaints();	
    }
    
    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        initPaints();
    }
    
    /**
     * Called by every constructor before any drawing. The stroke-styled axis paint is also reused
     * for the series lines, with a different width set in onDraw.
     */
    private void initPaints() {
        color  = 0x7F000000;
        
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
     * Does not invalidate, so the new range shows on the next redraw; a later updateRange can only
     * widen it.
     */
    public void setRange(double min, double max) {
        minValue = min;
        maxValue = max;
    }

    public void setColor(int color) {
        // Returning early on an unchanged colour avoids a needless redraw.
        if (this.color == color) return;
        this.color = color;
        
        axisPaint.setColor(this.color);
        pointPaint.setColor(this.color);
        labelPaint.setColor(this.color);
        
        invalidate();
    }

    public void setDataSet(ExtendedChartDataSource dataSet) {
        // Reference comparison: passing the same source again after changing its contents does not
        // recompute the range; call updateRange for that.
        if (this.dataSet != dataSet) {
            this.dataSet = dataSet;
            updateRange();
        }
    }

    /**
     * Does nothing to the range without a data set. The range only ever grows to include the data,
     * and never shrinks back.
     */
    public void updateRange() {
        // Example: range 0..100 with values 120 and -5 becomes -5..120, while values 10..50 leave
        // 0..100.
        if (null != dataSet && dataSet.size() > 0) {
            for (int i = 0; i < dataSet.size(); i++) {
                double value = dataSet.getValue(i);
                minValue = value < minValue ? value : minValue;
                maxValue = value > maxValue ? value : maxValue;
            }
        }
        
        // Redraws even when there is no data set.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Saved so the padding translation is undone at the end.
        int saveState = canvas.save();

        // Translate to remove the padding
        canvas.translate(getPaddingLeft(), getPaddingTop());

        // Content width and height inside the padding.
        final int w = getWidth() - getPaddingLeft() - getPaddingRight(), h = getHeight() - getPaddingTop() - getPaddingBottom();

        final float fontHeight = labelPaint.getTextSize();
        // The y-axis sits just right of the rounded max label's width plus padding.
        final float labelWidth = labelPaint.measureText(String.valueOf(Math.round(maxValue)));
        final float leftMargin = labelWidth + labelPadding;
        // Leaves one text height plus padding under the x-axis for the labels, whose baseline is
        // at h.
        final float bottomY = h - fontHeight - labelPadding, topY = 0;

        // Draw axes
        axisPaint.setStrokeWidth(axisStrokeWidth);
        canvas.drawLine(leftMargin, bottomY, w, bottomY, axisPaint);
        canvas.drawLine(leftMargin, bottomY, leftMargin, topY, axisPaint);
        // Dot marking the origin.
        canvas.drawCircle(leftMargin, bottomY, pointRadius, pointPaint);

        if (dataSet != null && dataSet.size() > 0) {
            // A fixed twentieth of the plot width per index, whatever the data size; e.g. w 500,
            // leftMargin 60 and rightMargin 40 give 20 px per point.
            final float barSpace = (w - leftMargin - rightMargin) / 20;

            // Draw Titles
            labelPaint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i < dataSet.size(); i++) {
                // Left-aligned, so each label starts at its point's x.
                if (dataSet.shouldShowLabel(i)) {
                    canvas.drawText(dataSet.getLabel(i), leftMargin + barSpace * i, h, labelPaint);
                }
            }

            // Draw labels
            float scale = (bottomY - topMargin) / (float) (maxValue - minValue);

            labelPaint.setTextAlign(Paint.Align.RIGHT);
            // Right-aligned at labelWidth so both numbers end just left of the axis; min sits on
            // the x-axis line, max at topMargin.
            canvas.drawText(String.valueOf(Math.round(minValue)), labelWidth, bottomY, labelPaint);
            canvas.drawText(String.valueOf(Math.round(maxValue)), labelWidth, topMargin, labelPaint);

            // The axis paint is reused for the series, only thinner; the width is reset on every
            // draw.
            axisPaint.setStrokeWidth(seriesStrokeWidth);
            float prevX = leftMargin;
            // y is measured up from bottomY: with bottomY 400, topMargin 40 and range 0..100 the
            // scale is 3.6 px per unit, so value 50 lands at 220 and 100 at topMargin.
            float prevY = bottomY - scale * (float)(dataSet.getValue(0) - minValue);

            // Each pass draws a segment from the previous point plus that point's dot. The final
            // dot is drawn after the loop, so a single value still gets one dot on the axis.
            for (int i = 1; i < dataSet.size(); i++) {
                float x = leftMargin + barSpace * i;
                float y = bottomY - scale *  (float)(dataSet.getValue(i) - minValue);
                
                canvas.drawLine(prevX, prevY, x, y, axisPaint);
                
                canvas.drawCircle(prevX, prevY, pointRadius, pointPaint);
                
                prevX = x;
                prevY = y;
            }
            canvas.drawCircle(prevX, prevY, pointRadius, pointPaint);

            // The last point's description is shown only with two or more points.
            if (dataSet.size() > 1) {
                labelPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(dataSet.getDescription(dataSet.size() - 1), prevX, prevY - labelPadding, labelPaint);
            }
        }

        // Drops the padding translation taken at the start.
        canvas.restoreToCount(saveState);
    }
}

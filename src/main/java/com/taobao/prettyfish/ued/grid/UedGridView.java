/*
 * Draws a grid of lines over the whole view plus a label showing the cell size, and lets the user
 * move and resize it. A one-finger drag shifts offsetX and offsetY. A second finger switches to
 * scaling, where the change in distance between the first two pointers is added to the cell size
 * captured when that finger went down. draw places lines outward from the offset in both
 * directions and clips them to the view. Lifting the second finger resumes dragging from the
 * finger that stays down.
 */
package com.taobao.prettyfish.ued.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class UedGridView extends View {

    private final Paint gridPaint = new Paint();

    /**
     * Grid spacing in pixels; setCellSize never lets it go below 10.
     */
    private int cellSize = 50;

    /**
     * Cell size when the second finger went down; each pinch move sets the size from this base,
     * not from the current size.
     */
    private int baseCellSize = 50;
    /**
     * ARGB value: black with alpha 0x9F, so the lines are partly see-through.
     */
    private int lineColor = 0x9F000000;

    private float initialSpan = 0f;

    private boolean scaling = false;


    private int touchSlopSquared = 0;


    /**
     * 0 means idle, 1 means two-finger scaling and 2 means one-finger dragging, as set in
     * onTouchEvent.
     */
    private int touchMode = 0;


    private int downX = 0;
    private int downY = 0;
    /**
     * Current grid shift in pixels; the line with index 0 lies exactly at this offset.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    private int startOffsetX = 0;
    private int startOffsetY = 0;

    private float density = 2.0f;

    private final int reservedX = 0;

    private final int reservedY = 0;

    public UedGridView(Context context) {
        super(context);
        initPaint(context);
    }

    public UedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public UedGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        touchSlopSquared = touchSlop * touchSlop;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;


        gridPaint.setColor(lineColor);
        gridPaint.setAntiAlias(true);
        // The label is 17 dp; at density 3.0 that is 51px.
        int textPixels = (int) (17 * density);
        gridPaint.setTextSize(textPixels);
    }

    public void setCellSize(int cellSize) {
        // Values of 10 or less become 10, so lines never merge and draw never divides by zero.
        if (cellSize <= 10) {
            cellSize = 10;
        }
        // Skipping the redraw matters because many pinch moves produce the same size after the
        // integer division by 10.
        if (this.cellSize == cellSize) {
            return;
        }
        this.cellSize = cellSize;

        invalidate();
    }

    public void setTextSize(int textSize) {
        if(gridPaint != null) {
            gridPaint.setTextSize(textSize);
        }
    }


    public void setLineColor(int color) {
        this.lineColor = color;
        gridPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int w = getWidth();
        int h = getHeight();

        int xStart = 0;
        int yStart = 0;


        // Counts the lines needed to cover the width plus the shift. For example, w=1080,
        // offsetX=-130 and cellSize 50 give (1080+130)/50 = 24.
        int xcount = (w + Math.abs(offsetX)) / cellSize;
        int ycount = 0;
        int xStartIndex = 0;
        int yStartIndex = 0;

        int x = 0;
        // Forward pass: lines at offsetX + cellSize*i, skipping positions at or left of 0 and
        // stopping past the right edge. In the example above, the first line drawn is i=3 at x=20.
        for( int i = 0; i <= xcount; i++ ) {
            x = xStart + cellSize * i + offsetX;
            if( x > 0 ) {
                if( x > w ) {
                    break;
                }
                canvas.drawLine( x, yStart, x, h, gridPaint );
            }
        }

        // A positive offset leaves a gap on the left, which is filled going leftward until a
        // position reaches 0. For example, offsetX=120 with cell 50 draws x=70 and x=20, then
        // stops at -30.
        if( offsetX > 0 ) {
            for( int i = -1; i >= -xcount; i-- ) {
                x = xStart + cellSize * i + offsetX;
                if( x > 0 ) {
                    canvas.drawLine(x, yStart, x, h, gridPaint);
                } else {
                    break;
                }
            }
        }

        // Rows repeat the column logic with offsetY and the height.
        ycount = (h + Math.abs(offsetY)) / cellSize;
        int y = 0;
        for( int j = 0; j <= ycount; j++ ) {
            y = yStart + cellSize * j + offsetY;
            if( y > 0 ) {
                if( y > h ) {
                    break;
                }
                canvas.drawLine( xStart, y, w, y, gridPaint );
            }
        }
        if( offsetY > 0 ) {
            for( int j = -1; j >= -ycount; j-- ) {
                y = yStart + cellSize * j + offsetY;
                if( y > 0 ) {
                    canvas.drawLine( xStart, y, w, y, gridPaint );
                } else {
                    break;
                }
            }
        }

        // The label stays fixed at (100dp, 200dp) from the view's corner and does not move with
        // the grid.
        int textX = (int) (100 * density);
        int textY = (int) (200 * density);
        canvas.drawText("网格边长:"+cellSize,textX,textY,gridPaint);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking removes the pointer index, so POINTER_DOWN and POINTER_UP match whichever finger
        // causes them.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        float span;

        if (action == MotionEvent.ACTION_DOWN) {
            touchMode = 2;
            scaling = false;
            downX = (int) event.getX();
            downY = (int) event.getY();
            // The offsets at touch-down are stored so that each move adds the total finger travel
            // to them instead of adding per-event steps.
            startOffsetX = offsetX;
            startOffsetY = offsetY;

        } else if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {

            touchMode = 0;


        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            PointF mid = new PointF();

            // Distance between the first two pointers when the second finger lands; later spans
            // are measured against it.
            initialSpan = spanBetween(event);

            midpoint(mid, event);
            touchMode = 1;
            // Scaling is already true at this point, so in two-finger mode each move resizes the
            // grid at once.
            scaling = true;

            baseCellSize = cellSize;
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            touchMode = 2;
            scaling = false;
            // The drag goes on from the finger that stays down, as at a fresh down.
            int stay = event.getActionIndex() == 0 ? 1 : 0;
            downX = (int) event.getX(stay);
            downY = (int) event.getY(stay);
            startOffsetX = offsetX;
            startOffsetY = offsetY;


        } else if (action == MotionEvent.ACTION_MOVE) {
            if (touchMode == 1) {
                span = spanBetween(event);
                if (!scaling && Math.abs(span - initialSpan) > touchSlopSquared) {
                    scaling = true;
                }
                if (scaling) {
                    // The cast applies before the division, so every 10 pixels of span change adds
                    // or removes one pixel. For example, base 50 with the span growing from 300 to
                    // 460 gives val 16 and cell size 66.
                    int val = (int) (span - initialSpan)/10;
                    setCellSize(baseCellSize + val);
                }
            } else if (touchMode == 2) {
                // 当前坐标减去按下时的坐标等于位移
                offsetX = startOffsetX + (int)(event.getX() - downX);
                offsetY = startOffsetY + (int)(event.getY() - downY);
                // Dragging redraws on every move; scaling redraws only through setCellSize when
                // the size actually changes.
                invalidate();
            }

        }

        // Always consuming the event keeps the rest of each gesture, including later pointers,
        // coming to this view.
        return true;
    }

    // 计算两个点的距离
    private float spanBetween(MotionEvent event) {
        // Only pointer indices 0 and 1 are used, so with three or more fingers any extra pointers
        // are ignored.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
}

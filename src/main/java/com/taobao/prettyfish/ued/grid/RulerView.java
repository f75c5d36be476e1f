/*
 * Draws a ruler along one edge, with a tick every 5 pixels. Every 100 pixels the tick is long and
 * carries its pixel value; all other ticks are short. Tick lengths, text size and spacing come
 * from dp values scaled by display density, and color and orientation may come from XML
 * attributes. onMeasure fixes the ruler's thickness to fit a long tick plus its label and takes
 * the full given length along it.
 */
package com.taobao.prettyfish.ued.grid;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.taobao.prettyfish_base.R;

public class RulerView extends View{


    private Paint paint;

    /**
     * 0: 水平，1：垂直
     */
    private int orientation = 0;

    /**
     * 主标记的长度
     */
    private int majorLength;
    /**
     * 副标记的长度
     */
    private int minorLength;

    /**
     * Used only as the gap between a long tick and its label and as part of the measured
     * thickness; it is never applied to the paint.
     */
    private int strokeWidth;
    private int textSize;

    public RulerView(Context context) {
        super(context);
        init(context,null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setBackgroundColor(Color.TRANSPARENT);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The int casts truncate. At density 3.0 this gives 120, 60, 42 and 9 pixels; at density
        // 1.5 it gives 60, 30, 21 and 4.
        majorLength = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, metrics);
        minorLength = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, metrics);
        textSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, metrics);
        strokeWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, metrics);

        int defaultColor = Color.BLACK;


        // Without XML attributes the ruler stays black and horizontal.
        if(null != attrs) {
            // 读取自定义属性
            TypedArray ta = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.RulerView,
                    0,0
            );

            try {
                defaultColor = ta.getColor(R.styleable.RulerView_rulerColor, Color.BLACK);
                orientation = ta.getInteger(R.styleable.RulerView_rulerOrientation,0);

            } finally {
                // Recycled in finally so the TypedArray is released even if reading an attribute
                // throws.
                ta.recycle();
            }
        }


        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(defaultColor);

        paint.setTextSize(textSize);
        // Centered alignment puts each horizontal label centered on its tick's x.
        paint.setTextAlign(Paint.Align.CENTER);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (orientation) {
            case 0:
                drawHorizontalRuler(canvas);
                break;
            case 1:
                drawVerticalRuler(canvas);
                break;
            // Any orientation other than 0 or 1 draws nothing, although onMeasure sizes such a
            // ruler as vertical.
            default:
                break;
        }
    }

    private void drawHorizontalRuler(Canvas canvas) {

        int width = getWidth();
        int y = strokeWidth + majorLength;
        // The end is included when the width is a multiple of 5. For example, width 1080 gives
        // ticks at 0, 5 and so on up to 1080, with labels at 100 through 1000.
        for(int i = 0; i <= width; i += 5) {

            boolean isMajor = isMajorTick(i,100);

            canvas.drawLine(i, 0, i, isMajor?majorLength:minorLength, paint);

            if(isMajor) {

                // The label baseline sits strokeWidth below the end of the long tick.
                canvas.drawText(String.valueOf(i),i,y,paint);
            }

        }
    }

    /**
     * 绘制垂直的标尺
     */
    private void drawVerticalRuler(Canvas canvas) {
        int height = getHeight();
        int x = strokeWidth + majorLength;
        for(int i = 0; i <= height; i += 5) {

            boolean isMajor = isMajorTick(i,100);

            canvas.drawLine(0, i, isMajor?majorLength:minorLength, i, paint);

            if(isMajor) {

                // The baseline lies on the tick's y, so each number sits just above its tick,
                // centered at x = strokeWidth + majorLength.
                canvas.drawText(String.valueOf(i),x,i,paint);
            }


        }
    }

    /**
     * 判断是否是主刻度线
     * @param i 当前的坐标位置
     * @param block 刻度间隔
     * @return 是主刻度，返回true，否则返回false
     */
    private boolean isMajorTick(int i,int block) {
        // Zero is excluded, so the origin gets a short tick and no label; 200 is major, while 205
        // and 0 are not.
        return 0 == i % block && i > 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);

        if(0 == orientation) {

            // Thickness is majorLength + textSize + strokeWidth, for example 120 + 42 + 9 = 171px
            // at density 3.0. The length ignores the measure mode, so wrap_content takes all the
            // space offered.
            setMeasuredDimension(width,majorLength+textSize+strokeWidth);
        } else {
            setMeasuredDimension(majorLength+textSize+strokeWidth, height);

        }
    }
}

/*
 * Draws the draggable floating button as a fixed-size rounded square with an icon, and turns
 * touches into taps and drags. FabStateMachine decides the state, and the setters at the end pick
 * the background color and icon, then redraw. Dragging moves the button through
 * FloatButtonManager.updatePosition. On release the button slides to the nearer screen side, and
 * FabAnimatorListener blocks touches until the slide ends. A tap that never became a drag calls
 * FloatButtonManager.onButtonClick. showHint makes the button opaque and schedules a fade to
 * transparent four seconds later.
 */
package com.taobao.prettyfish.core.fab;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.taobao.prettyfish.utils.ScreenUtil;
import com.taobao.prettyfish_base.R;

class FloatActionButton extends View implements View.OnClickListener {

    private static final int BG_OPAQUE_COLOR = R.color.fab_bg_opaque;

    private static final int BG_TRANS_COLOR = R.color.fab_bg_trans;

    private static final int BG_PRESSED_COLOR = R.color.fab_bg_pressed;

    /** Normal background color */
    private static int sNormalColor;

    /** Transparent state color*/
    private static int sTransColor;

    /** Pressed state background color */
    private static int sPressedColor;

    /** Action state background color. */
    private static int sActionColor;

    /** Click state background color. */
    private static int sClickBColor;

    /**
     * Color used by onDraw; only the state setters change it.
     */
    private int mBackgroundColor;

    /**
     * Side length in pixels: 48 dip converted with the display metrics. onMeasure reports it for
     * both dimensions.
     */
    private int mSize;

    /** Button's inset. */
    private int mInset;

    private RectF mBounds;

    private Rect mIconBounds;

    private Paint mPaint;

    /**
     * mSize / 4 is integer division done before widening; for example, mSize 126 gives 31, not
     * 31.5.
     */
    private float mCornerRadius;

    /** Touch offset. */
    private float mTouchOffsetX;

    /** Touch offset. */
    private float mTouchOffsetY;

    /**
     * Down position in screen coordinates, with y reduced by the status bar height like every raw
     * y here. The drag test measures distance from this point.
     */
    private float mDownX;

    private float mDownY;

    /**
     * THRESHOLD_MOVE_DISTANCE converted from dip to pixels. A move past it on either axis starts a
     * drag.
     */
    private float mMoveThreshold;

    /** Whether it's be dragged. */
    private boolean mDragging = false;

    private int mScreenWidth;

    private float mStatusBarHeight;

    /**
     * Set by FabAnimatorListener while the slide animation runs.
     */
    boolean mAnimating = false;

    /** The icon to show inside our button. */
    private Drawable mIcon;

    FabStateMachine mStateMachine;

    /**
     * Created with the view, so its messages are handled on the thread that constructs the button.
     */
    private final Handler mHandler = new FabHandler(this);

    public FloatActionButton(Context context) {
        super(context);
        init(context);
    }

    public FloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The colors go into static fields, so each new button reloads them and every instance shares
     * the same values.
     */
    private void initColors(Context context) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        Resources res = context.getResources();
        sNormalColor = res.getColor(BG_OPAQUE_COLOR);
        sPressedColor = res.getColor(BG_PRESSED_COLOR);
        sTransColor = res.getColor(BG_TRANS_COLOR);
        sActionColor = res.getColor(R.color.fab_bg_action);
        sClickBColor = res.getColor(R.color.fab_bg_click_b);
    }

    private void init(final Context context) {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        initColors(context);

        // Subtracted from every raw y, so positions are measured from below the status bar.
        mStatusBarHeight = ScreenUtil.getStatusBarHeight(context);

        mMoveThreshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                FloatWndManager.THRESHOLD_MOVE_DISTANCE, metrics);
        mSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                metrics);
        mInset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                metrics);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);

        mBounds = new RectF();
        mIconBounds = new Rect();
        mCornerRadius = mSize / 4;
        mScreenWidth = ScreenUtil.getScreenSize(context)[0]; 
        // The state machine's constructor already calls setOpaqueState, which sets mIcon; onDraw
        // depends on mIcon being set.
        mStateMachine = new FabStateMachine(this);
        // The machine is already opaque here, so toOpaque refuses and the state stays as it is.
        setActive(false);
    }

    /**
     * Set the float button state.
     * 
     * @param active true for the action state, otherwise the opaque state.
     */
    public void setActive(boolean active) {
        if (active) {
            mStateMachine.toAction();
        }
        else {
            mStateMachine.toOpaque();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Worked example: with w = h = 96 and mInset 4, the bounds run 4..92 and the body is 88.
        // The icon is (int)(0.8 × 88) = 70 wide and starts at 4 + (88 − 70) / 2 = 13, which
        // centers it.
        mBounds.top = mInset;
        mBounds.bottom = h - mInset;
        mBounds.left = mInset;
        mBounds.right = w - mInset;

        final int inset2x2 = 2 * mInset;
        final int bodyWidth = w - inset2x2;
        final int bodyHeight = h - inset2x2;

        final int iconWidth = (int) (0.8f * bodyWidth);
        final int iconHeight = (int) (0.8f * bodyHeight);
        mIconBounds.left = mInset + (bodyWidth - iconWidth) / 2;
        mIconBounds.right = mIconBounds.left + iconWidth;
        mIconBounds.top = mInset + (bodyHeight - iconHeight) / 2;
        mIconBounds.bottom = mIconBounds.top + iconHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever super measured, so the button is always mSize square whatever the
        // layout asks.
        setMeasuredDimension(mSize, mSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(mBackgroundColor);

        canvas.drawRoundRect(mBounds, mCornerRadius, mCornerRadius, mPaint);

        mIcon.setBounds(mIconBounds);
        mIcon.draw(canvas);
    }

    @Override
    public void onClick(View v) {
        FloatButtonManager.onButtonClick(this);
    }

    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While the button slides, touches are consumed and ignored, so a drag cannot start
        // mid-animation.
        if (mAnimating) {
            return true;
        }

        float rawX = ev.getRawX();
        float rawY = ev.getRawY() - mStatusBarHeight;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStateMachine.onTouchDown();
                mDragging = false;
                mDownX = rawX;
                mDownY = rawY;
                // Touch point inside the view. Subtracting it from the raw position gives the
                // button's top-left, which keeps the grip point under the finger.
                mTouchOffsetX = ev.getX();
                mTouchOffsetY = ev.getY();

                break;

            case MotionEvent.ACTION_MOVE:
                // Once past the threshold, mDragging stays true for the rest of the gesture and
                // every later move repositions the button.
                if (isDragged(rawX, rawY)) {
                    mDragging = true;
                    FloatButtonManager.updatePosition((int) (rawX - mTouchOffsetX),
                            (int) (rawY - mTouchOffsetY));
                }

                break;
                
            case MotionEvent.ACTION_UP:
                // The state machine is updated before the click is handled, so tapping the close
                // icon first returns the visuals to opaque.
                mStateMachine.onTouchUp(mDragging);
                if (mDragging) {
                    // The release x is where the animation starts; the top stays where the finger
                    // left it.
                    animateTo((int) (rawX - mTouchOffsetX), (int) (rawY - mTouchOffsetY));
                }
                else {
                    // A gesture that never crossed the threshold counts as a tap.
                    onClick(this);
                }

                mDragging = false;
                mTouchOffsetX = 0;
                mTouchOffsetY = 0;
                mDownX = 0;
                mDownY = 0;
                break;
                
            case MotionEvent.ACTION_CANCEL:
                // Resets the same fields as ACTION_UP but neither clicks nor animates.
                mStateMachine.onTouchUp(mDragging);
                mTouchOffsetX = 0;
                mTouchOffsetY = 0;
                mDownX = 0;
                mDownY = 0;
                mDragging = false;
                break;

            default:
                break;
        }

        // Consuming every event keeps the whole gesture coming to this view.
        return true;
    }

    /**
     * Auto slide to left or right side of the screen.
     * 
     * @param top the top margin of the button.
     */
    private void animateTo(int from, int top) {
        // Worked example: with mScreenWidth 1080, a release at x 600 is ≥ 540 and slides to 1080,
        // while a release at 300 slides to 0.
        int to = from >= mScreenWidth / 2 ? mScreenWidth : 0;
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(FloatWndManager.ANIM_DURATION_NORMAL);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new FabAnimatorUpdateListener(this, top));
        animator.addListener(new FabAnimatorListener(this));
        animator.start();
    }
    
    /**
     * Each axis is checked on its own. With a 20 px threshold, a move of 15 px in both x and y is
     * not a drag.
     */
    private boolean isDragged(float x, float y) {
        float distanceX = Math.abs(x - mDownX);
        float distanceY = Math.abs(y - mDownY);
        return distanceX > mMoveThreshold || distanceY > mMoveThreshold;
    }
    
    public void showHint() {
        // 100: to opaque, 101: to transparent
        mHandler.removeMessages(101);

        Message msg = mHandler.obtainMessage(100);
        mHandler.sendMessage(msg);
        // The later toTransparent only takes effect if the state is still opaque at that time.
        mHandler.sendEmptyMessageDelayed(101, 4000);
    }

    final void setTransparentState() {
        mBackgroundColor = sTransColor;
        mIcon = getContext().getResources().getDrawable(R.drawable.prettyfish_fab);

        invalidate();
    }

    /** Set opaque state. */
    final void setOpaqueState() {
        mBackgroundColor = sNormalColor;
        mIcon = getContext().getResources().getDrawable(R.drawable.prettyfish_fab);
        
        invalidate();
    }

    /** Shows the close icon. */
    final void setActionState() {
        mBackgroundColor = sActionColor;
        mIcon = getContext().getResources().getDrawable(R.drawable.prettyfish_icon_close);
        
        invalidate();
    }

    final void setPressedState() {
        mBackgroundColor = sPressedColor;
        mIcon = getContext().getResources().getDrawable(R.drawable.prettyfish_fab);
        
        invalidate();
    }

    final void setClickState() {
        mBackgroundColor = sClickBColor;
        mIcon = getContext().getResources().getDrawable(R.drawable.prettyfish_fab);

        invalidate();
    }
}

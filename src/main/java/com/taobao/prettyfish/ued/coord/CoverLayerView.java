/*
 * A touch-catching view that passes every event to a GestureDetector and can find the deepest view
 * under a point in the top activity's window. findTouchedView adds the status-bar height to y when
 * the window is not fullscreen, then walks the decor view tree. The listener set here receives the
 * selected view.
 */
package com.taobao.prettyfish.ued.coord;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.taobao.prettyfish.core.appstatus.AppStatusTracker;
import com.taobao.prettyfish.utils.Logger;
import com.taobao.prettyfish.utils.ScreenUtil;

public class CoverLayerView extends View{

    /**
     * Read by CoverGestureListener; after clearCoverListener it is null and presses select
     * nothing.
     */
    ViewSelectListener listener;



    private GestureDetector gestureDetector;
    public CoverLayerView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new CoverGestureListener(this));
    }

    public CoverLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new CoverGestureListener(this));
    }

    public CoverLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new CoverGestureListener(this));
    }


    public void setCoverListener(ViewSelectListener listener) {
        this.listener = listener;
    }

    public void clearCoverListener() {
        this.listener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        gestureDetector.onTouchEvent(event);
        // Returning false gives up the rest of the gesture after the down event, but the detector
        // still fires onShowPress from the message it schedules on down.
        return false;
    }

    public View findTouchedView(int x, int y) {
        Activity activity = AppStatusTracker.getInstance().getTopActivity();
        if(null == activity) {
            return null;
        }

        View rootView = activity.getWindow().getDecorView();

        // Fullscreen windows have no status bar, so y is shifted only when that flag is clear. For
        // example, with a 72px bar a press at y=100 is searched at y=172.
        int flag = activity.getWindow().getAttributes().flags;
        if ((flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            Logger.d("","状态栏不存在");
        } else {
            Logger.d("","状态栏存在");
            y += ScreenUtil.getStatusBarHeight(activity);
        }



        return searchViewTree(rootView,x, y);
    }


    /**
     * Depth-first search. A view that contains the point becomes the result, then every child is
     * searched, and the last child in index order that returns a match replaces it. For example,
     * in a FrameLayout with two overlapping children under the point, the second child or its
     * deepest match wins.
     */
    private View searchViewTree(View v, int x, int y) {
        View retView = null;

        if (containsPoint(v, x, y)) {
            retView = v;
            if(v instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) v;
                for (int i=0; i<parent.getChildCount(); i++){
                    View child = parent.getChildAt(i);
                    View candidate = searchViewTree(child, x, y);
                    if (null != candidate) {
                        retView = candidate;
                    }
                }
            }

        }

        return retView;

    }

    /**
     * Uses screen position plus measured size with edges included. For example, a view at (10,20)
     * measuring 100x50 contains x from 10 to 110 and y from 20 to 70.
     */
    private boolean containsPoint(View v, int x, int y) {

        int[] location = new int[2];
        v.getLocationOnScreen(location);

        int l = location[0];
        int t = location[1];
        int r = l + v.getMeasuredWidth();
        int b = t + v.getMeasuredHeight();

        return y >= t && y <= b && x >= l && x <= r;
    }
}

/*
 * Adds, moves and removes floating windows through one WindowManager cached in a static field.
 * Each show method builds WindowManager.LayoutParams for its purpose and adds the view.
 * updateOverlay later reads those same params back from the view, so it works only on views added
 * here. ensureInstance fills the cache from the first Context passed in, and later contexts do not
 * replace it.
 */
package com.taobao.prettyfish.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class WindowMgrUtil {
    /**
     * Set lazily by ensureInstance; removeOverlay uses it without setting it.
     */
    private static WindowManager sWindowManager;

    /**
     * Full-screen default with no extra flags.
     */
    public static void showOverlay(Context ctx, View overlayView){
        showOverlay(ctx, overlayView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0);
    }

    /**
     * Uses a phone-level window anchored at the top-left, so the x and y given to updateOverlay
     * count from that corner.
     */
    public static void showOverlay(Context ctx, View overlayView, int width, int height, int flags){
        showOverlay(ctx, WindowManager.LayoutParams.TYPE_PHONE, overlayView, width, height, flags, Gravity.LEFT | Gravity.TOP);
    }

    public static void showOverlay(Context ctx, int type, View overlayView, int width, int height, int flags, int gravity){
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = type;
        // Hardware acceleration is always added to the caller's flags, and callers cannot turn it
        // off.
        params.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | flags;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = width;
        params.height = height;
        params.gravity = gravity;

        ensureInstance(ctx);
        sWindowManager.addView(overlayView, params);
    }

    /**
     * Exceptions from removeView, such as for a view that is not attached, are caught and printed.
     */
    public static void closeOverlay(Context ctx, View overlayView){
        ensureInstance(ctx);
        try {
            sWindowManager.removeView(overlayView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void ensureInstance(Context ctx){
        if (null == sWindowManager) {
            sWindowManager = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        }
    }

    public static void updateOverlay(Context ctx, View overlayView, int x, int y){
        if (null != overlayView) {
            // The cast holds for views added through WindowManager, whose layout params are the
            // ones passed to addView. x and y are offsets from the gravity corner set when the
            // view was shown.
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams)overlayView.getLayoutParams();
            lp.x = x;
            lp.y = y;

            ensureInstance(ctx);
            sWindowManager.updateViewLayout(overlayView, lp);
        }
    }

    /**
     * Full-screen alert window with no focus or touch flags, so it takes input across the whole
     * screen; gravity stays at its default.
     */
    public static void showMenuOverlay(Context ctx, View view){
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        windowParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;

        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        ensureInstance(ctx);
        sWindowManager.addView(view, windowParams);
    }

    /**
     * Not touchable, not touch-modal and not focusable, so every touch passes through to the
     * windows below; the height comes from DisplayUtil.dip2px with 150.
     */
    public static void showChartOverlay(Context ctx, View view){
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        windowParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = DisplayUtil.dip2px(ctx, 150);
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        ensureInstance(ctx);
        sWindowManager.addView(view, windowParams);
    }

    /**
     * FLAG_LAYOUT_IN_SCREEN lets the window sit over the status bar area, with a height equal to
     * the status bar height from ScreenUtil. Touches outside it go to the windows behind, and it
     * never takes focus.
     */
    public static void showStatusBarOverlay(Context ctx,  View view){
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        windowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;

        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ScreenUtil.getStatusBarHeight(ctx);
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        ensureInstance(ctx);
        sWindowManager.addView(view, windowParams);
    }

    /**
     * Needs a manager cached by an earlier show or close call; without one, the
     * NullPointerException is caught and printed like any other removal error.
     */
    public static void removeOverlay(View overlayView){
        try {
            sWindowManager.removeView(overlayView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

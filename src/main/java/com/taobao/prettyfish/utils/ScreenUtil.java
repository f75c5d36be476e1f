/*
 * Reads screen measurements in pixels: the full display size from the window manager, and the
 * status bar height from the system dimension resource with a fixed fallback.
 */
package com.taobao.prettyfish.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

public class ScreenUtil {

    public static int[] getScreenSize(Context context) {
        // Stays {0, 0} if no window manager is available; otherwise index 0 holds the width and
        // index 1 the height.
        int[] size = new int[2];
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            size[0] = displayMetrics.widthPixels;
            size[1] = displayMetrics.heightPixels;
        }
        return size;
    }



    /**
     * Fallback status bar height in dp, used when the system resource is absent.
     */
    private static final float DEFAULT_SYS_NOTIFICATION_BAR_HEIGHT = 25f;

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = -1;
        //获取status_bar_height资源的ID
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            // Converts the fallback from dp to pixels by display density and truncates the result:
            // at density 2.0, 25dp becomes 50px; at 1.5, 37.5 becomes 37.
            statusBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_SYS_NOTIFICATION_BAR_HEIGHT, context.getResources().getDisplayMetrics());
        }
        return statusBarHeight;
    }

}

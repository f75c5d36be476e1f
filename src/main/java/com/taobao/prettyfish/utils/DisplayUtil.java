package com.taobao.prettyfish.utils;

import android.content.Context;

public class DisplayUtil {

    /**
     * Rounds to the nearest pixel, e.g. 8dp at density 2.75 is 22px.
     */
    public static int dip2px(Context context, float dipValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * density + 0.5f);
    }
}

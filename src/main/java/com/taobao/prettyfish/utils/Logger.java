package com.taobao.prettyfish.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * Debug log over android.util.Log; values are joined with spaces. An empty tag falls back to the
 * library's own.
 */
public class Logger {
    private static final String TAG = "PrettyFish";

    /** Logs the calling class and method. */
    public static void d() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d(TAG, caller.getClassName() + "." + caller.getMethodName());
    }

    public static void d(String tag, Object... values) {
        Log.d(tagOf(tag), join(values));
    }

    public static void e(String tag, Object... values) {
        Log.e(tagOf(tag), join(values));
    }

    private static String tagOf(String tag) {
        return TextUtils.isEmpty(tag) ? TAG : tag;
    }

    private static String join(Object... values) {
        StringBuilder builder = new StringBuilder();
        for (Object value : values) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(value);
        }
        return builder.toString();
    }
}

package com.taobao.prettyfish.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * Local time of a millisecond timestamp as yyyy-MM-dd HH:mm:ss.
     */
    public static String convertDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}

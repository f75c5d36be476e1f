/*
 * Parses text fields to int, long or double after trimming, and returns zero for any exception,
 * including the one trim throws on null. For example, " 42 " gives 42, and "4.2" gives 0 as an
 * int. convertToString turns null into "null".
 */
package com.taobao.prettyfish.utils;

/**
 * Conversions for the fields of record files; text that does not parse gives 0.
 */
public class StringUtil {

    public static int convertToint(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long convertTolong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static double convertTodouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0.0D;
        }
    }

    public static String convertToString(Object value) {
        return String.valueOf(value);
    }
}

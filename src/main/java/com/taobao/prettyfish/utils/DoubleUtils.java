/*
 * Multiplies and divides doubles through BigDecimal built from each value's decimal string, so
 * mul(0.1, 3) gives 0.3 rather than 0.30000000000000004.
 */
package com.taobao.prettyfish.utils;

import java.math.BigDecimal;

public class DoubleUtils {
    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    public static double div(double v1, double v2,int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // ROUND_DOWN truncates toward zero, so div(10, 3, 2) is 3.33 and div(-2, 3, 2) is -0.66; a
        // zero divisor throws ArithmeticException.
        return b1.divide(b2,scale,BigDecimal.ROUND_DOWN).doubleValue();
    }
}

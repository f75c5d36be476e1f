/*
 * Integer codes for two kinds of stored data, general data and cookies.
 */
package com.taobao.prettyfish.utils;

public class DataBaseType {
    //数据
    public static final int DATABASE = 0;
    //cookie信息
    public static final int COOKIE = 1;
}

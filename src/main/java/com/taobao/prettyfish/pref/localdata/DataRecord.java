/*
 * One sampled measurement, saved by RecordFileUtil as a line of type, timestamp, value and text.
 */
package com.taobao.prettyfish.pref.localdata;

public class DataRecord {
    public int type;
    public long timestamp;
    public double value;
    public String text;
}

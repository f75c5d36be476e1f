/*
 * Lets RecordControlView report the start and stop of recording to its owner, which keeps the
 * recorded data.
 */
package com.taobao.prettyfish.pref.popwindow;

public interface RecordCallback {
    public void onStart();
    public void onStop();
}

/*
 * Connects the record control bar to a MemoryMonitor. Starting gives the monitor a fresh list and
 * turns recording on; stopping writes the list to a file, which also empties it, and turns
 * recording off.
 */
package com.taobao.prettyfish.pref.memory;

import com.taobao.prettyfish.pref.localdata.RecordFileUtil;
import com.taobao.prettyfish.pref.popwindow.RecordCallback;

import java.util.ArrayList;

class MemoryRecordListener implements RecordCallback {

    final MemoryMonitor owner;


    MemoryRecordListener(MemoryMonitor owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.recording = true;
        owner.records = new ArrayList();
    }

    @Override
    public void onStop() {
        RecordFileUtil.saveRecords(owner.context,  owner.records);
        owner.recording = false;
    }
}

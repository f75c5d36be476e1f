/*
 * Connects the record panel to the monitor. Starting a recording raises the monitor's flag and
 * gives it a new empty list; stopping saves that list and lowers the flag.
 */
package com.taobao.prettyfish.pref.traffic;

import com.taobao.prettyfish.pref.localdata.RecordFileUtil;
import com.taobao.prettyfish.pref.popwindow.RecordCallback;

import java.util.ArrayList;

class TrafficPanelCallback implements RecordCallback {

    final TrafficMonitor monitor;

    TrafficPanelCallback(TrafficMonitor monitor){
        this.monitor = monitor;
    }

    @Override
    public void onStart() {

        // A new list on each start means samples from an earlier recording are never mixed into
        // this one.
        monitor.recording = true;
        monitor.records = new ArrayList();
    }

    @Override
    public void onStop() {
        // saveRecords empties the list. refreshTraffic stops appending once recording is false.
        RecordFileUtil.saveRecords(monitor.context, monitor.records);

        monitor.recording = false;
    }
}

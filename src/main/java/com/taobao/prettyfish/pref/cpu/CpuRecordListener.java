package com.taobao.prettyfish.pref.cpu;

import com.taobao.prettyfish.pref.localdata.RecordFileUtil;
import com.taobao.prettyfish.pref.popwindow.RecordCallback;

import java.util.ArrayList;

class CpuRecordListener implements RecordCallback
{
	final CpuMonitor monitor;
	
	CpuRecordListener(CpuMonitor monitor)
	{
		this.monitor = monitor;
	}
	
	@Override
	public void onStart()
	{
		monitor.recording = true;
		// Each recording starts a fresh list, dropping samples from any earlier one.
		monitor.samples = new ArrayList();
	}
	
	@Override
	public void onStop()
	{
		RecordFileUtil.saveRecords(monitor.context, monitor.samples);
		// saveRecords empties the list, so the monitor's stop has nothing left to save.
		monitor.recording = false;
	}
}

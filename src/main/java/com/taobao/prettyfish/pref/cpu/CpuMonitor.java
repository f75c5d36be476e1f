/*
 * Shows a chart overlay and a record-control view, reads this process's CPU usage on each update()
 * and plots it. While recording it also appends DataRecords to samples. CpuRecordListener, created
 * here, sets recording and samples. stop() saves samples through RecordFileUtil and then clears
 * every overlay and list.
 */
package com.taobao.prettyfish.pref.cpu;

import android.content.Context;

import com.taobao.prettyfish.core.appstatus.AppStatusTracker;
import com.taobao.prettyfish.pref.localdata.DataRecord;
import com.taobao.prettyfish.pref.localdata.RecordFileUtil;
import com.taobao.prettyfish.pref.popwindow.ChartOverlay;
import com.taobao.prettyfish.pref.popwindow.RecordControlView;
import com.taobao.prettyfish.pref.tracker.CpuTracker;
import com.taobao.prettyfish.utils.Logger;

import java.util.Date;
import java.util.List;

public class CpuMonitor
{
	Context context;
	private ChartOverlay chartOverlay;
	private RecordControlView recordView;
	private CpuTracker cpuTracker;
	boolean recording= false;
	List samples;
	public CpuMonitor(Context context)
	{
		this.context = context;
	}
	
	private void startTracker()
	{
		if (null == cpuTracker)
		{
			// Tracks this process's own pid and is created only once per start.
			cpuTracker = new CpuTracker(android.os.Process.myPid());
		}
	}
	
	private void stopTracker()
	{
		cpuTracker = null;
	}
	
	public void start()
	{
		// Any state left from an earlier start makes this a no-op, so a second start() does not
		// stack more overlays; stop() clears that state.
		if (chartOverlay != null || recordView != null || samples != null || recording)
		{
			return;
		}
		
		chartOverlay = new ChartOverlay(context);
		chartOverlay.show();
		recordView = new RecordControlView(context, new CpuRecordListener(this));
		recordView.show();
		
		startTracker();
	}
	
	public void stop()
	{
		stopTracker();
		// Saves before samples is cleared; samples is null if recording never started.
		RecordFileUtil.saveRecords(context, samples);
		if (chartOverlay != null)
		{
			chartOverlay.hide();
			chartOverlay = null;
		}
		if (recordView != null )
		{
			recordView.dismiss();
			recordView = null;
		}
		if (samples != null)
		{
			samples.clear();
			samples = null;
		}
	}
	
	public void update()
	{
		// Before start() or after stop() the tracker or chart is null, so scheduler ticks then do
		// nothing.
		if(cpuTracker != null && chartOverlay !=  null)
		{
			Logger.d();
			float cpuRate = cpuTracker.getCpuUsage();
			Date now = new Date();
			// The label has one decimal place, e.g. 12.345 becomes "12.3%".
			chartOverlay.postPoint(now, cpuRate,  String.format("%.1f%%", cpuRate));
			
			// Samples are kept only between the record view's start and stop callbacks.
			if (recording && samples != null)
			{
				DataRecord record = new DataRecord();
				// 1: CPU
				record.type = 1;
				record.timestamp = now.getTime();
				record.value = cpuRate;
				// The top activity's short class name, shown later beside each sample in
				// SampleAdapter rows.
				record.text = AppStatusTracker.getInstance().getTopShortClassName();
				samples.add(record);
			}
		}
	}

}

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

/**
 * Shows the CPU chart and record controls, and while recording keeps one sample per update() call.
 */
public class CpuMonitor
{
	Context context;
	private ChartOverlay cpuPopWindow;
	private RecordControlView popWindowHolder;
	private CpuTracker cpuTracker;
	boolean recording= false;
	List samples;
	public CpuMonitor(Context pContext)
	{
		context = pContext;
	}
	
	private void startTracker()
	{
		if (null == cpuTracker)
		{
			cpuTracker = new CpuTracker(android.os.Process.myPid());
		}
	}
	
	private void stopTracker()
	{
		cpuTracker = null;
	}
	
	public void start()
	{
		// One session per monitor; start() is ignored while anything from an earlier session
		// remains.
		if (cpuPopWindow != null || popWindowHolder != null || samples != null || recording)
		{
			return;
		}
		
		cpuPopWindow = new ChartOverlay(context);
		cpuPopWindow.show();
		popWindowHolder = new RecordControlView(context, new CpuRecordListener(this));
		popWindowHolder.show();
		
		startTracker();
	}
	
	public void stop()
	{
		stopTracker();
		// Runs before samples is cleared below, so a recording still in progress is saved.
		RecordFileUtil.saveRecords(context, samples);
		if (cpuPopWindow != null)
		{
			cpuPopWindow.hide();
			cpuPopWindow = null;
		}
		if (popWindowHolder != null )
		{
			popWindowHolder.dismiss();
			popWindowHolder = null;
		}
		if (samples != null)
		{
			samples.clear();
			samples = null;
		}
	}
	
	public void update()
	{
		// Ticks before start() or after stop() do nothing, since both tracker and chart must
		// exist.
		if(cpuTracker != null && cpuPopWindow !=  null)
		{
			Logger.d();
			float cpuRate = cpuTracker.getCpuUsage();
			Date now = new Date();
			cpuPopWindow.postPoint(now, cpuRate,  String.format("%.1f%%", cpuRate));
			
			// The chart moves on every tick; records are kept only between record start and stop.
			if (recording && samples != null)
			{
				DataRecord record = new DataRecord();
				// 1: CPU
				record.type = 1;
				record.timestamp = now.getTime();
				record.value = cpuRate;
				record.text = AppStatusTracker.getInstance().getTopShortClassName();
				samples.add(record);
			}
		}
	}

}

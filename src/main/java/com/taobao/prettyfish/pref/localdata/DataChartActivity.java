/*
 * Shows one saved record file as a line chart with summary figures and a detail list. onCreate
 * reads the file name from the intent and submits LoadChartDataTask through ConcurrentManager.
 * That task calls loadData() to build the chart data and statistics, then posts ShowChartTask to
 * the handler, which calls showChart() to fill the views. onDestroy cancels the load, drops
 * pending posts and clears the samples.
 */
package com.taobao.prettyfish.pref.localdata;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.prettyfish.core.comp.ActivitySubComponent;
import com.taobao.prettyfish.ui.chart.ListChartData;
import com.taobao.prettyfish.ui.chart.MovableLineChart;
import com.taobao.prettyfish.utils.ConcurrentManager;
import com.taobao.prettyfish.utils.Logger;
import com.taobao.prettyfish.utils.PrefFileUtil;
import com.taobao.prettyfish.utils.TimeUtil;
import com.taobao.prettyfish_base.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.Future;

public class DataChartActivity extends ActivitySubComponent
{
	/**
	 * Comes from the "FileName" extra that start() puts on the intent.
	 */
	private String fileName;
	// 1: CPU, 2: 内存, 3: 流量, 4: FPS
	private int dataType = 0;
	/**
	 * startTime to avgValue are set by loadData() and shown by showChart(); they stay 0 if no
	 * records load.
	 */
	private long startTime = 0;
	private long endTime = 0;
	private double minValue = 0;
	private double maxValue = 0;
	private double avgValue = 0;
	
	SimpleDateFormat timeFormat;
	ListChartData chartDataSet;
	/**
	 * Raw records from the file, which SampleAdapter reads directly; null until loaded and after
	 * onDestroy.
	 */
	List samples;
	ListView listView;
	private SampleAdapter adapter;
	private Future future;
	
	
	/**
	 * Created with the activity, so tasks posted from the load task run on the activity's looper,
	 * where views may be touched.
	 */
	Handler handler = new Handler();
	Runnable refreshTask;
	
	public static void start(Context ctx, String fileName)
	{
		Intent intent = new Intent(ctx, DataChartActivity.class);
		intent.putExtra("FileName", fileName);
		// NEW_TASK lets callers pass a non-Activity context, which Android requires for this flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prettyfish_datachart);
		try
		{
			Bundle extras = getIntent().getExtras();
			fileName = extras.getString("FileName");
			Logger.d("", fileName);
			
			// kk is hour-of-day 1–24, so a sample just after midnight prints as 24:00:05.
			timeFormat = new SimpleDateFormat("kk:mm:ss");
			setTitle(fileName);
		}
		catch(Exception e)
		{
			Logger.e("", e.toString());
			finish();
		}
		
		// refreshTask is set before the load task is submitted because the task posts it; a null
		// Runnable would fail in post().
		refreshTask = new ShowChartTask(this);
		
		future = ConcurrentManager.submitRunnable(new LoadChartDataTask(this));
	}

	@Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancelling with interrupt stops a load still running when the activity closes.
        if (future != null)
        {
            future.cancel(true);
            future = null;
        }
        
        if(handler != null)
        {
        	handler.removeCallbacks(refreshTask);
        	// Nulling the handler tells a load task that finishes later not to post, since it
        	// checks for null.
        	handler = null;
        }
        
        refreshTask = null;
        
        if (samples != null)
        {
        	samples.clear();
        	samples =null;
        }
        
        adapter = null;
    }
	
	final void loadData()
	{
		try 
		{
			 String prefFilePath = PrefFileUtil.getPrefFilePath(this, fileName);
			 // Any exception while reading the file leaves the activity without chart data, so
			 // LoadChartDataTask posts nothing.
			 samples = RecordFileUtil.loadRecords(prefFilePath);
		} 
		catch (Exception e) 
		{
			return;
		}
		if (null == samples || samples.size() < 1)
		{
			return;
		}
		Logger.d("", samples.size());
		
		// The first record seeds type, time range and min/max; the type of the first record sets
		// formatting for the whole file.
		dataType = ((DataRecord) samples.get(0)).type;
		startTime = ((DataRecord) samples.get(0)).timestamp;
		endTime = ((DataRecord) samples.get(0)).timestamp;
		minValue = ((DataRecord) samples.get(0)).value;
		maxValue = ((DataRecord) samples.get(0)).value;
		
		//构造图表数据集
		chartDataSet = new ListChartData();
		double sum=0;
		// Records are not assumed to be in order, so start and end times are found as the minimum
		// and maximum timestamps. E.g. values 20, 50, 35 give min 20, max 50, avg 35.
		for (DataRecord r : (List<DataRecord>) samples)
		{
			// DateFormat.format(Object) accepts the long timestamp as epoch milliseconds.
			chartDataSet.add(r.timestamp, timeFormat.format(r.timestamp), r.value, formatValue(r.value));
			
			if (startTime > r.timestamp)
			{
				startTime = r.timestamp;
			}
			if(endTime < r.timestamp)
			{
				endTime = r.timestamp;
			}
			if(minValue > r.value)
			{
				minValue= r.value;
			}
			if(maxValue < r.value)
			{
				maxValue = r.value;
			}
			sum += r.value;
		}
		
		// Not a division by zero, since an empty list returned earlier.
		avgValue = sum / samples.size();
	}
	
	final void showChart()
	{
		MovableLineChart movableLineChart = (MovableLineChart)findViewById(R.id.mlv_datachart);
		// Type 4, whose values formatValue prints as whole fps counts, gets a 0–60 range; every
		// other type gets 0–100.
		if (4 == dataType)
		{
		    movableLineChart.setRange(0, 60);
		}
		else
		{
		    movableLineChart.setRange(0,  100);
		}
		movableLineChart.setDataSet(chartDataSet);
		
		TextView typeText = (TextView)findViewById(R.id.tv_datatype);
		TextView startTimeText = (TextView)findViewById(R.id.tv_starttime);
		TextView endTimeText = (TextView)findViewById(R.id.tv_endtime);
		TextView numText = (TextView)findViewById(R.id.tv_num);
		TextView minText = (TextView)findViewById(R.id.tv_min);
		TextView maxText = (TextView)findViewById(R.id.tv_max);
		TextView avgText = (TextView)findViewById(R.id.tv_avg);
		
		typeText.setText(getString(R.string.prettyfish_datatype) + getDataTypeName());
		startTimeText.setText(getString(R.string.prettyfish_datastarttime) + TimeUtil.convertDate(startTime));
		endTimeText.setText(getString(R.string.prettyfish_dataendtime) + TimeUtil.convertDate(endTime));
		numText.setText(getString(R.string.prettyfish_datanum) + chartDataSet.size());
		minText.setText(getString(R.string.prettyfish_datamin) + formatValue(minValue));
		maxText.setText(getString(R.string.prettyfish_datamax) + formatValue(maxValue));
		avgText.setText(getString(R.string.prettyfish_dataavg) + formatValue(avgValue));
		
		listView = (ListView)findViewById(R.id.lv_datalist);
		adapter = new SampleAdapter(this);
		listView.setAdapter(adapter);
		TextView showDetailText = (TextView)findViewById(R.id.tv_datadetail);
		// The detail list starts out as set in the layout; this click shows it, and back hides it
		// again.
		showDetailText.setOnClickListener(new ShowListClickListener(this));
		
		
	}
	
	private String getDataTypeName()
	{
		if (1 == dataType)
		{
			return getString(R.string.prettyfish_cpu_title);
		}
		else  if (2 == dataType)
		{
			return getString(R.string.prettyfish_mem_title);
		}
		else  if (3 == dataType)
		{
			return getString(R.string.prettyfish_traffic_title);
		}
		else  if (4 == dataType)
		{
			return getString(R.string.prettyfish_fps_title);
		}
		else
		{
			return "UNKNOWN";
	    }
	}
	
	/**
	 * Gives the unit for the file's type, e.g. 12.34 gives "12.3%" for type 1, "12.3M" for 2 and
	 * "12.3KB/s" for 3. Type 4 truncates, so 59.9 gives "59fps"; unknown types give an empty
	 * string.
	 */
	final String formatValue(double value)
	{
		if (1 == dataType)
		{
			return String.format("%.1f%%", value);
		}
		else  if (2 == dataType)
		{
			return String.format("%.1fM", value);
		}
		else  if (3 == dataType)
		{
			return String.format("%.1fKB/s", value);
		}
		else  if (4 == dataType)
		{
			return String.format("%d", (int)value)+"fps";
		}
		else
		{
			return "";
	    }
	}

	@Override
	public void onBackPressed()
	{
		// The first back press hides a visible detail list; only a back press with the list hidden
		// leaves the activity.
		if (listView != null && listView.isShown())
		{
			listView.setVisibility(View.GONE);
		}
		else
		{
			super.onBackPressed();
		}
	}
}

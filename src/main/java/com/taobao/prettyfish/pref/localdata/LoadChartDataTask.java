/*
 * Loads the chart data, then posts the activity's show task, but only when at least one point was
 * built and the activity has not dropped its handler in onDestroy.
 */
package com.taobao.prettyfish.pref.localdata;

class LoadChartDataTask implements Runnable
{
	final DataChartActivity activity;
	
	LoadChartDataTask(DataChartActivity pActivity)
	{
		activity = pActivity;
	}
	
	@Override
    public void run()
    {
		activity.loadData();
		
		//load完数据后，显示界面
		if (null != activity.chartDataSet && activity.chartDataSet.size() > 0 && null != activity.handler)
		{
			activity.handler.post(activity.refreshTask);
		}
    }
}

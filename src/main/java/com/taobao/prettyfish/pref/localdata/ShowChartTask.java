/*
 * Runs showChart() once posted to the activity's handler, after loading ends.
 */
package com.taobao.prettyfish.pref.localdata;

class ShowChartTask implements Runnable
{
	final DataChartActivity activity;
	
	ShowChartTask(DataChartActivity pActivity)
	{
		activity = pActivity;
	}
	
	@Override
    public void run()
    {
		activity.showChart();
    }
}

/*
 * Shows the chart screen's detail list when clicked; back hides it again.
 */
package com.taobao.prettyfish.pref.localdata;

import android.view.View;

class ShowListClickListener implements View.OnClickListener
{
	final DataChartActivity activity;
	
	ShowListClickListener(DataChartActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.listView.setVisibility(View.VISIBLE);
	}
}

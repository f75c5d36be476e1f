/*
 * Opens DataChartActivity for the tapped file name, ignoring taps while fileList is null or at a
 * position past its end.
 */
package com.taobao.prettyfish.pref.localdata;

import android.view.View;
import android.widget.AdapterView;

import com.taobao.prettyfish.utils.Logger;

class FileItemClickListener implements AdapterView.OnItemClickListener
{
	final DataFileListActivity activity;
	
	FileItemClickListener(DataFileListActivity activity)
	{
		this.activity = activity;
	}
	@Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
		// position+1 greater than size means position is at or past the end, e.g. size 3 with
		// position 3 is skipped.
		if (null == activity.fileList || activity.fileList.size() < position+1)
		{
			return;
		}
		
		String filename = (String)activity.fileList.get(position);
		Logger.d("", filename);
		DataChartActivity.start(activity, filename);
    }
}

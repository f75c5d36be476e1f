/*
 * Builds the file list view once posted to the activity's handler after loading.
 */
package com.taobao.prettyfish.pref.localdata;

class ShowListTask implements Runnable
{
	final DataFileListActivity activity;
	
	ShowListTask(DataFileListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
    public void run()
    {
		activity.showList();
    }
}

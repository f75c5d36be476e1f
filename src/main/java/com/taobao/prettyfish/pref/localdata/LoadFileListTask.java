/*
 * Loads the file list and posts ShowListTask only when files exist and the handler is still set,
 * so an empty list never builds the list view.
 */
package com.taobao.prettyfish.pref.localdata;

class LoadFileListTask implements Runnable
{
	final DataFileListActivity activity;
	
	LoadFileListTask(DataFileListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
    public void run()
    {
		activity.loadFileList();
		if (null != activity.fileList && activity.fileList.size() > 0 && null != activity.handler)
		{
			activity.handler.post(activity.refreshTask);
		}
    }
}

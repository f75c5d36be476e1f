/*
 * Handles a tap on a row's swipe menu; index 0, the delete item that FileMenuCreator adds, deletes
 * that row's file.
 */
package com.taobao.prettyfish.pref.localdata;

import com.taobao.prettyfish.ui.swipemenulistview.SwipeMenu;
import com.taobao.prettyfish.ui.swipemenulistview.SwipeMenuItemClickListener;

class FileMenuItemClickListener implements SwipeMenuItemClickListener
{
	final DataFileListActivity activity;
	
	FileMenuItemClickListener(DataFileListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index)
	{
		if (null == activity.fileList || activity.fileList.size() < position+1)
		{
			return;
		}
		
		String filename = (String)activity.fileList.get(position);
		switch (index)
		{
			case 0: // delete
				activity.deleteDataFile(filename);
				// The file is deleted, then removed from fileList and the adapter notified, so the
				// row disappears without reloading the list.
				activity.fileList.remove(position);
				activity.adapter.notifyDataSetChanged();
				break;

		}
	}
}

/*
 * Receives swipe start and end events for file rows and only logs them; it keeps no state.
 */
package com.taobao.prettyfish.pref.localdata;

import com.taobao.prettyfish.ui.swipemenulistview.SwipeListener;
import com.taobao.prettyfish.utils.Logger;

class FileSwipeListener implements SwipeListener
{
	final DataFileListActivity activity;
	
	FileSwipeListener(DataFileListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onSwipeStart(int position)
	{
		Logger.d();
	}

	@Override	
	public void onSwipeEnd(int position)
	{
		Logger.d();
	}
}

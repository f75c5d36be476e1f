/*
 * Lists the saved record files in a swipe-menu list. onCreate submits LoadFileListTask, which
 * fills fileList through PrefFileUtil and posts ShowListTask to build the list view. Swipe menus
 * offer deletion, and a tap opens DataChartActivity for the chosen file. onDestroy cancels the
 * load and stops pending posts.
 */
package com.taobao.prettyfish.pref.localdata;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;

import com.taobao.prettyfish.core.comp.ActivityComponent;
import com.taobao.prettyfish.ui.swipemenulistview.SwipeMenuListView;
import com.taobao.prettyfish.utils.ConcurrentManager;
import com.taobao.prettyfish.utils.Logger;
import com.taobao.prettyfish.utils.PrefFileUtil;
import com.taobao.prettyfish_base.R;

import java.util.List;
import java.util.concurrent.Future;

public class DataFileListActivity extends ActivityComponent
{
	List fileList;
	/**
	 * Set only once showList() runs; FileMenuItemClickListener notifies it after a delete.
	 */
	DataFileListAdapter adapter;
	private Future future;
	
	Handler handler = new Handler();
	Runnable refreshTask;
	
	public static void start(Context ctx)
	{
		Intent intent = new Intent(ctx, DataFileListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prettyfish_datafilelist);
		
		setTitle(getString(R.string.prettyfish_datalist_title));
		
		// Set before the load is submitted because LoadFileListTask posts it.
		refreshTask = new ShowListTask(this);
		
		future = ConcurrentManager.submitRunnable(new LoadFileListTask(this));
	}

	@Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (future != null)
        {
            future.cancel(true);
            future = null;
        }
        
        if(handler != null)
        {
        	handler.removeCallbacks(refreshTask);
        	// A null handler tells a late-finishing LoadFileListTask to skip its post.
        	handler = null;
        }
        
        refreshTask = null;
    }
	
	final void loadFileList()
	{
		fileList = PrefFileUtil.getPrefFileList(this);
	}
	
	final void showList()
	{
		SwipeMenuListView listView = (SwipeMenuListView)findViewById(R.id.smlv_datafile);
		adapter = new DataFileListAdapter(this);
		listView.setAdapter(adapter);
		// The creator gives each row one swipe item, at index 0, which the click listener treats
		// as delete.
		listView.setMenuCreator(new FileMenuCreator(this));
		listView.setOnMenuItemClickListener(new FileMenuItemClickListener(this));

		// set SwipeListener
		listView.setOnSwipeListener(new FileSwipeListener(this));
		
		listView.setOnItemClickListener(new FileItemClickListener(this));
	}
	
	void deleteDataFile(String filename)
	{
		Logger.d("", filename);
		// Only removes the file; the caller also removes the entry from fileList and refreshes the
		// adapter.
		PrefFileUtil.deletePrefFile(this, filename);
	}
	
	int dpToPx(int dp)
	{
		// Scales by screen density and truncates, e.g. 90 dp at density 2.75 is 247.5, giving 247
		// px.
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}

/*
 * Builds the swipe menu shown for each file row: one item with a red background, a delete icon and
 * a width of 90 dp converted to pixels by the activity. As the only item, it is at index 0, which
 * FileMenuItemClickListener handles as delete.
 */
package com.taobao.prettyfish.pref.localdata;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.taobao.prettyfish.ui.swipemenulistview.SwipeMenu;
import com.taobao.prettyfish.ui.swipemenulistview.SwipeMenuCreator;
import com.taobao.prettyfish.ui.swipemenulistview.SwipeMenuItem;
import com.taobao.prettyfish_base.R;

class FileMenuCreator implements SwipeMenuCreator
{
	final DataFileListActivity activity;
	
	FileMenuCreator(DataFileListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void create(SwipeMenu menu)
	{
		 // create "delete" item
         SwipeMenuItem deleteItem = new SwipeMenuItem(
        		 activity.getApplicationContext());
         // set item background
         deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                 0x3F, 0x25)));
         // set item width
         deleteItem.setWidth(activity.dpToPx(90));
         // set a icon
         deleteItem.setIcon(R.drawable.prettyfish_icon_deletefile);
         // add to menu
         menu.addMenuItem(deleteItem);
	}
}

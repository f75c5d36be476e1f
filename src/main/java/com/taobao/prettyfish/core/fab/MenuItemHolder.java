/*
 * Holds the icon, text and whole-row views of one floating-menu item, looked up once by id,
 * together with the menu view that owns them.
 */
package com.taobao.prettyfish.core.fab;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.prettyfish_base.R;

class MenuItemHolder
{
	final FloatMenuView menuView;
	View itemLayout;//Menu一项整个Layout
	ImageView icon;
	TextView text;
	
	public MenuItemHolder(FloatMenuView menuView, View menuItemView)
	{
		this.menuView = menuView;
		
		// findViewById returns null when the row layout lacks the id, so a missing id leaves that
		// field null.
		itemLayout = menuItemView.findViewById(R.id.ll_menuitem);
		icon  = (ImageView)menuItemView.findViewById(R.id.iv_menuicon);
		text = (TextView)menuItemView.findViewById(R.id.tv_menutext);
	}
}

/*
 * Caches a data row's TextView, found by id, so SampleAdapter can reuse recycled rows without
 * looking it up again.
 */
package com.taobao.prettyfish.pref.localdata;

import android.view.View;
import android.widget.TextView;

import com.taobao.prettyfish_base.R;

class ViewHolder
{
	final SampleAdapter adapter;
	TextView text;
	
	public ViewHolder(SampleAdapter adapter, View view)
	{
		this.adapter = adapter;
		
		text = (TextView) view.findViewById(R.id.tv_data);
		
		// Tagging the row is what lets SampleAdapter get this holder back through getTag().
		view.setTag(this);
	}
}

package com.taobao.prettyfish.pref.localdata;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.prettyfish_base.R;

/**
 * Rows read the activity's samples directly, so once onDestroy clears them getCount returns 0.
 */
class SampleAdapter extends BaseAdapter
{
	final DataChartActivity activity;
	
	SampleAdapter(DataChartActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public int getCount()
	{
		if (activity.samples != null)
		{
			return activity.samples.size();
		}
		else
		{
			return 0;
		}
	}

	public DataRecord getSample(int i)
	{
		if (activity.samples != null)
		{
			return (DataRecord)activity.samples.get(i);
		}
		else
		{
			return null;
		}
	}

	@Override
	public long getItemId(int arg0)
	{
		return arg0;
	}

	@Override
	public View getView(int i, View vi, ViewGroup viewGroup)
	{
		if (vi == null)
		{
			vi = View.inflate(activity.getApplicationContext(), R.layout.prettyfish_datarow, null);
			ViewHolder holder = new ViewHolder(this, vi);
		}
		
		// The ViewHolder constructor sets this tag, so recycled rows reuse their holder.
		ViewHolder holder = (ViewHolder) vi.getTag();
	    
		DataRecord pair = getSample(i);
   	 

        if (null != pair)
        {
        	// Row text is the record's text, its time and its formatted value.
        	holder.text.setText(pair.text+" "+activity.timeFormat.format(pair.timestamp)+" "+activity.formatValue(pair.value));
        }

		return vi;
	}

	@Override
	public Object getItem(int pos)
	{
		return getSample(pos);
	}
}

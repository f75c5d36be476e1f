/*
 * Backs the chart screen's detail list with the activity's samples, read live, so the count is 0
 * before loading and after onDestroy. Each row shows the record's text, time and formatted value,
 * with ViewHolder caching the row's TextView.
 */
package com.taobao.prettyfish.pref.localdata;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.prettyfish_base.R;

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
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = View.inflate(activity.getApplicationContext(), R.layout.prettyfish_datarow, null);
			// The ViewHolder constructor stores itself as the view's tag, which getTag() reads on
			// the next line.
			new ViewHolder(this, convertView);
		}
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
	    
		// Returns null if samples has been cleared, and the row is then left as it was.
		DataRecord record = getSample(position);
   	 

        if (null != record)
        {
        	holder.text.setText(record.text+" "+activity.timeFormat.format(record.timestamp)+" "+activity.formatValue(record.value));
        }

		return convertView;
	}

	@Override
	public Object getItem(int pos)
	{
		return getSample(pos);
	}
}

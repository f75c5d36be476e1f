/*
 * Feeds the file names held in the owning activity's fileList into a list view, one row per entry.
 * Rows are inflated once and reused: each new row gets a DataFileRowHolder stored as its tag, so
 * getView only looks the holder up and sets the name. Every call reads activity.fileList directly,
 * so the rows follow whatever list the activity holds at that moment.
 */
package com.taobao.prettyfish.pref.localdata;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.prettyfish_base.R;

class DataFileListAdapter extends BaseAdapter {

    final DataFileListActivity activity;

    DataFileListAdapter(DataFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return (activity.fileList != null) ? activity.fileList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getFileName(position);
    }


    public String getFileName(int position) {
        return (activity.fileList != null) ? (String) activity.fileList.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = View.inflate(activity.getApplicationContext(), R.layout.prettyfish_datafilerow, null);
            // the holder attaches itself to the row as its tag
            new DataFileRowHolder(this, rowView);
        }

        DataFileRowHolder holder = (DataFileRowHolder) rowView.getTag();
        String name = getFileName(position);
        holder.nameView.setText(name);
        return rowView;
    }
}

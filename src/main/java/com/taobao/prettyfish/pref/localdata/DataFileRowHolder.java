/*
 * Caches the file-name text view of one list row and registers itself as that row's tag, so
 * DataFileListAdapter can reuse rows without repeated view lookups.
 */
package com.taobao.prettyfish.pref.localdata;

import android.view.View;
import android.widget.TextView;

import com.taobao.prettyfish_base.R;

class DataFileRowHolder {
    TextView nameView;
    final DataFileListAdapter adapter;

    public DataFileRowHolder(DataFileListAdapter adapter, View row) {
        this.adapter = adapter;
        nameView = (TextView) row.findViewById(R.id.tv_filename);
        row.setTag(this);
    }
}

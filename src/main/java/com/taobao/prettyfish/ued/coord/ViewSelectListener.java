/*
 * Callback for the view chosen under a press on the cover layer.
 */
package com.taobao.prettyfish.ued.coord;

import android.view.View;

public interface ViewSelectListener {
    void onViewSelected(View view);
}

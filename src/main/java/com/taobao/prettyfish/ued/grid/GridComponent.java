/*
 * Shows a grid overlay on click and removes it on close. The layout is inflated on the first
 * click, and the same view is shown again after that.
 */
package com.taobao.prettyfish.ued.grid;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.taobao.prettyfish.core.comp.AbstractComponent;
import com.taobao.prettyfish.utils.WindowMgrUtil;
import com.taobao.prettyfish_base.R;

public class GridComponent extends AbstractComponent {

    /**
     * Null until the first click; afterwards one inflated view is added and removed by each click
     * and close.
     */
    private View overlayView = null;

    public GridComponent(Application app) {
        super(app);
    }

    @Override
    public boolean isDeviceSupport() {
        return true;
    }

    @Override
    public int iconRes() {
        return R.drawable.prettyfish_grid;
    }

    @Override
    public String title() {
        return mApp.getString(R.string.prettyfish_grid_title);
    }

    @Override
    public boolean onClick(Context context) {
        if (overlayView == null) {
            overlayView = View.inflate(context,R.layout.prettyfish_uedgird,null);

        }
        WindowMgrUtil.showOverlay(context,overlayView);

        return true;
    }

    @Override
    public void onClose() {
        // Removal goes through the application context, while showOverlay received the click's
        // context.
        WindowMgrUtil.closeOverlay(mApp,overlayView);


    }
}

/*
 * Lets the user press any view in the top activity to see its position and size. Clicking shows an
 * info strip over the status bar and a full-window cover layer. Presses on the cover go to
 * CoordSelectListener, which draws a highlight drawable into the chosen view's overlay and updates
 * the strip. Closing hides the strip, detaches the listener, removes the cover and clears the last
 * highlight. The fields are package-visible because the listener reads and replaces them.
 */
package com.taobao.prettyfish.ued.coord;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewOverlay;

import com.taobao.prettyfish.core.comp.AbstractComponent;
import com.taobao.prettyfish.utils.WindowMgrUtil;
import com.taobao.prettyfish_base.R;

public class CoordComponent extends AbstractComponent {

    private View overlayView = null;
    /**
     * Overlay of the view highlighted last; the listener clears it before marking another view,
     * and onClose clears it at the end.
     */
    ViewOverlay overlay = null;

    private CoverLayerView coverLayer;
    CoordInfoOverlay infoOverlay;
    Drawable highlight;


    public CoordComponent(Application app) {
        super(app);
    }

    @Override
    public boolean isDeviceSupport() {
        // View.getOverlay, which the highlight relies on, exists only from API 18.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    @Override
    public int iconRes() {
        return R.drawable.prettyfish_coord;
    }

    @Override
    public String title() {
        return mApp.getString(R.string.prettyfish_coord_title);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public boolean onClick(Context context) {

        infoOverlay = new CoordInfoOverlay(context);
        infoOverlay.show();


        highlight = context.getResources().getDrawable(R.drawable.prettyfish_coordrect);

        // The cover layout is inflated once and then reused on later clicks, but its listener is
        // attached again on every click.
        if (overlayView == null) overlayView = View.inflate(context, R.layout.prettyfish_coverview, null);
        coverLayer = (CoverLayerView)overlayView.findViewById(R.id.clv_coverlayer);
        coverLayer.setCoverListener(new CoordSelectListener(this));
        WindowMgrUtil.showOverlay(context,overlayView);

        return true;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onClose() {

        if (null != infoOverlay) {
            infoOverlay.hide();
        }

        // Without a listener, presses on the cover no longer select views, even while it is being
        // removed.
        coverLayer.clearCoverListener();

        WindowMgrUtil.closeOverlay(mApp,overlayView);

        if (null != overlay) {
            overlay.clear();
            overlay = null;
        }

    }
}

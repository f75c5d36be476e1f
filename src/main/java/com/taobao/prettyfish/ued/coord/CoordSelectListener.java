/*
 * Highlights the view chosen on the cover layer and reports its geometry to the info strip.
 */
package com.taobao.prettyfish.ued.coord;

import android.view.View;

class CoordSelectListener implements ViewSelectListener {

    final CoordComponent component;
    CoordSelectListener(CoordComponent component){
        this.component = component;
    }


    @Override
    public void onViewSelected(View view) {
        if(null == view) return;

        // The previous overlay is cleared first, so only one view is marked at a time.
        if(null != component.overlay) {
            component.overlay.clear();
        }
        component.overlay = view.getOverlay();


        // The same drawable moves from view to view; its bounds use the view's own coordinates so
        // it covers the whole view.
        component.highlight.setBounds(0,0,view.getWidth(),view.getHeight());
        component.overlay.add(component.highlight);


        if (component.infoOverlay != null) {
            // getX and getY are relative to the view's parent, so the strip shows parent-relative
            // position.
            component.infoOverlay.updateInfo((int)view.getX(),(int)view.getY(),view.getWidth(),view.getHeight());
        }

    }
}

/*
 * Turns presses on the cover layer into view selections. When the detector reports a shown press,
 * the point is looked up in the top activity's view tree, and any match goes to the cover layer's
 * listener. The other callbacks only log the event.
 */
package com.taobao.prettyfish.ued.coord;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.prettyfish.utils.Logger;

class CoverGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CoverLayerView view;
    CoverGestureListener(CoverLayerView view){
        this.view = view;
    }



    public boolean onSingleTapUp(MotionEvent e) {

        Logger.d("",e.toString());

        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Logger.d("",e.toString());

        // The coordinates are relative to the cover view; findTouchedView adjusts y for the status
        // bar before searching.
        View touchedView = view.findTouchedView((int)e.getX(),(int)e.getY());
        if(null != touchedView) {
            if(view.listener != null) {
                view.listener.onViewSelected(touchedView);
            }

        }

    }

    @Override
    public void onLongPress(MotionEvent e) {
        Logger.d("",e.toString());
    }
}

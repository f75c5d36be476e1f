/*
 * Shows a strip over the status bar with the x, y, width and height of the selected view. The
 * constructor inflates the layout and finds the four labels, show adds the strip, updateInfo
 * rewrites the labels, and hide removes the strip and drops the view. After hide, the instance has
 * no view left to show.
 */
package com.taobao.prettyfish.ued.coord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.prettyfish.utils.ScreenUtil;
import com.taobao.prettyfish.utils.WindowMgrUtil;
import com.taobao.prettyfish_base.R;

public class CoordInfoOverlay {
    private View overlayView;

    private Context context;

    private TextView xText;
    private TextView yText;
    private TextView wText;
    private TextView hText;



    public CoordInfoOverlay(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        this.overlayView = LayoutInflater.from(context).inflate(R.layout.prettyfish_coordview, null);

        // Full width and exactly as tall as the status bar, so the strip sits over it.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.getStatusBarHeight(context)
        );
        this.overlayView.setLayoutParams(layoutParams);


        xText = (TextView)overlayView.findViewById(R.id.tv_coordx);
        yText = (TextView)overlayView.findViewById(R.id.tv_coordy);
        wText = (TextView)overlayView.findViewById(R.id.tv_coordw);
        hText = (TextView)overlayView.findViewById(R.id.tv_coordh);
    }

    public void show() {
        WindowMgrUtil.showStatusBarOverlay(context,this.overlayView);
    }

    public void hide() {
        // The null check lets hide run more than once, because the first call clears overlayView.
        if(null != overlayView) {
            WindowMgrUtil.closeOverlay(context,overlayView);
        }
        overlayView = null;
    }

    /**
     * Each label gets a letter prefix. For example, (12, 340, 200, 48) shows "x:12", "y:340",
     * "w:200" and "h:48".
     */
    public void updateInfo(int x,int y, int w, int h) {
        xText.setText("x:"+x);
        yText.setText("y:"+y);
        wText.setText("w:"+w);
        hText.setText("h:"+h);
    }
}

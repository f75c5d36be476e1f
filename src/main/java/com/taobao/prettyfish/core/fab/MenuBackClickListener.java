/*
 * Handles a tap on the back button: it hides the sub-component page and the back button, then lays
 * out the base items again.
 */
package com.taobao.prettyfish.core.fab;

import android.view.View;

import com.taobao.prettyfish.utils.Logger;

class MenuBackClickListener implements View.OnClickListener
{
    final FloatMenuView mMenu;
    
    MenuBackClickListener(FloatMenuView floatMenuView)
    {
        super();
        mMenu = floatMenuView;
    }
    
    @Override
    public void onClick(View v)
    {
        Logger.d("", "iv_back click");
        mMenu.hideMenu();
        mMenu.showBaseItems();
    }
}

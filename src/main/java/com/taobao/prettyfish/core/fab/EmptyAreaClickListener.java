/*
 * Click handler set on the whole FloatMenuView, so a tap that no item or back button takes hides
 * the menu.
 */
package com.taobao.prettyfish.core.fab;

import android.view.View;

import com.taobao.prettyfish.utils.Logger;

class EmptyAreaClickListener implements View.OnClickListener
{
    final FloatMenuView mMenu;
    
    EmptyAreaClickListener(FloatMenuView floatMenuView)
    {
        super();
        mMenu = floatMenuView;
    }
    
    @Override
    public void onClick(View v)
    {
        Logger.d("", "OnEmptyAreaClicked");
        mMenu.hide();
    }
}

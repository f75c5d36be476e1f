/*
 * Handles a tap on a sub-component item by passing the bound AbstractComponent to
 * FloatMenuManager.onComponentClicked. showComponents creates a new listener on each run, so the
 * bound component always matches the item's current content.
 */
package com.taobao.prettyfish.core.fab;

import android.view.View;

import com.taobao.prettyfish.core.comp.AbstractComponent;
import com.taobao.prettyfish.utils.Logger;

class SubComponentClickListener implements View.OnClickListener
{
    final FloatMenuView mMenu;
    
    final AbstractComponent mComponent;
    
    SubComponentClickListener(FloatMenuView floatMenuView, AbstractComponent subComp)
    {
        super();
        mMenu = floatMenuView;
        mComponent = subComp;
    }
    
    @Override
    public void onClick(View v)
    {
        Logger.d("", "SubViewHolderList click");
        FloatMenuManager.onComponentClicked(mComponent);
    }
}

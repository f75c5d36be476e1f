/*
 * Handles a tap on a base item by hiding the base ring and calling showComponents for that
 * AbstractBaseComp.
 */
package com.taobao.prettyfish.core.fab;

import android.view.View;

import com.taobao.prettyfish.core.comp.AbstractBaseComp;
import com.taobao.prettyfish.utils.Logger;

import java.util.List;

class MenuItemClickListener implements View.OnClickListener
{
    final FloatMenuView mMenu;
    
    final AbstractBaseComp mComponent;
    
    MenuItemClickListener(FloatMenuView floatMenuView, AbstractBaseComp baseComp)
    {
        super();
        mMenu = floatMenuView;
        mComponent = baseComp;
    }
    
    @Override
    public void onClick(View v)
    {
        Logger.d();
        List subCompList = mComponent.mAbstractComponentList;
        // A base component with no entries leaves the base ring in place, so the tap does nothing
        // instead of emptying the menu.
        if (null == subCompList || subCompList.size() < 1)
        {
            return;
        }
        
        mMenu.hideItems();
        mMenu.showComponents(mComponent);
    }
}

/*
 * Builds the floating menu the first time it is toggled, using the float button's context, and
 * after that switches it between shown and hidden. The app-status listener hides the menu when the
 * app stops and removes it when the app is destroyed. A menu-item click hides the menu and, when
 * the component accepts the click, records it as the current component.
 */
package com.taobao.prettyfish.core.fab;

import android.content.Context;

import com.taobao.prettyfish.core.comp.AbstractComponent;
import com.taobao.prettyfish.utils.WindowMgrUtil;

public class FloatMenuManager
{
	private static FloatMenuView menuView;
	
	//toggling the menu bar
	static void toggleMenu()
	{
		//尚未创建
		if (null == menuView)
		{
			// The menu needs an attached button for its context; if there is none, nothing is
			// created and the next toggle tries again.
			FloatActionButton button = FloatButtonManager.floatButton;
			if (null != button)
			{
				Context ctx = button.getContext();
				menuView = new FloatMenuView(ctx);
                WindowMgrUtil.showMenuOverlay(ctx, menuView);
                menuView.requestFocus();
			}
		}
		else
		{
			if(menuView.isShown())
			{
				menuView.hide();
			}
			else
			{
				menuView.show();
			}
		}
		
	}
	
	static void hideMenuIfShown()
	{
		if (null != menuView && menuView.isShown())
		{
			menuView.hide();
		}
	}
	
	static void removeMenu()
	{
		if (null != menuView)
		{
            WindowMgrUtil.removeOverlay(menuView);
            // Cleared so the next toggleMenu() builds a new overlay.
            menuView = null;
		}
	}
	
	static void onComponentClicked(AbstractComponent comp)
	{
		if (null == comp || null == menuView)
		{
			return;
		}
		//收起菜单.
		menuView.hide();
		
		// Only a component whose onClick returns true becomes current, so the float button's next
		// click closes it.
		if (comp.onClick(menuView.getContext()))
		{
			FloatWndManager.setCurrentActionComponent(comp);
		}
	}
	
}

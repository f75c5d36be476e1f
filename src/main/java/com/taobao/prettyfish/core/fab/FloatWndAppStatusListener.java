/*
 * Maps app lifecycle callbacks to the floating UI. On start the button is shown, or re-shown. On
 * stop the current component is closed and the menu and button are hidden but stay attached. On
 * destroy the activity, component, menu and button are all torn down, so the next start builds
 * them again.
 */
package com.taobao.prettyfish.core.fab;

import android.app.Application;

import com.taobao.prettyfish.core.appstatus.AppStatusListener;
import com.taobao.prettyfish.utils.Logger;

final class FloatWndAppStatusListener implements AppStatusListener
{
	final Application application;
	
	FloatWndAppStatusListener(Application application)
	{
		this.application = application;
	}
	
	@Override
	public void onInit()
	{
		Logger.d();
	}

	@Override
	public void onCreated()
	{
		Logger.d();
	}

	@Override
	public void onStarted()
	{
		Logger.d();
		// The Application is passed, not an Activity, so the button's window is tied to the app
		// context.
		FloatButtonManager.show(application);
	}

	@Override
	public void onStopped()
	{
		Logger.d();
		FloatWndManager.closeCurrentActionComponent();
		FloatMenuManager.hideMenuIfShown();
		FloatButtonManager.hide();
	}

	@Override
	public void onDestroyed()
	{
		Logger.d();
		FloatWndManager.closeCurrentActivity();
		FloatWndManager.closeCurrentActionComponent();
		FloatMenuManager.removeMenu();
		FloatButtonManager.remove();
	}
}

/*
 * Menu component for CPU monitoring. A click creates a CpuMonitor, which opens its overlays, then
 * starts the shared TaskScheduler and registers a listener whose ticks call the monitor's update.
 * Closing stops the monitor and scheduler and unregisters the listener.
 */
package com.taobao.prettyfish.pref.cpu;

import android.app.Application;
import android.content.Context;

import com.taobao.prettyfish.core.comp.AbstractComponent;
import com.taobao.prettyfish.pref.task.TaskListener;
import com.taobao.prettyfish.pref.task.TaskScheduler;
import com.taobao.prettyfish_base.R;

public class CpuComponent extends AbstractComponent
{
	CpuMonitor monitor;
	/**
	 * One listener instance is kept so that removeListener gets the same object addListener
	 * received.
	 */
	private final TaskListener taskListener = new CpuTaskListener(this);
	
	public CpuComponent(Application app)
	{
		super(app);
	}

	@Override
	public boolean isDeviceSupport()
	{
		return true;
	}

	@Override
	public int iconRes()
	{
		return R.drawable.prettyfish_cpu;
	}

	@Override
	public String title()
	{
		return mApp.getString(R.string.prettyfish_cpu_title);
	}

	@Override
	public boolean onClick(Context ctx)
	{
		monitor = new CpuMonitor(mApp);
		monitor.start();
		
		TaskScheduler.getInstance().start();
		TaskScheduler.getInstance().addListener(taskListener);
		// Returning true makes FloatMenuManager record this as the current component, so the float
		// button's next click closes it.
		return true;
	}


	@Override
	public void onClose()
	{
		if (null != monitor)
		{
			monitor.stop();
			monitor = null;
		}
		TaskScheduler.getInstance().stop();
		TaskScheduler.getInstance().removeListener(taskListener);
	}
}

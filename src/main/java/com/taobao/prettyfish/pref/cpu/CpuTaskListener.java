/*
 * On each scheduler tick, asks the component's current monitor to update, and skips the tick when
 * no monitor exists, before the first click or after close.
 */
package com.taobao.prettyfish.pref.cpu;

import com.taobao.prettyfish.pref.task.TaskListener;

class CpuTaskListener implements TaskListener
{
	final CpuComponent component;
	
	CpuTaskListener(CpuComponent component)
	{
		this.component = component;
	}
	
	@Override
	public void onTick()
	{
		if (null != component.monitor)
		{
			component.monitor.update();
		}
	}
}

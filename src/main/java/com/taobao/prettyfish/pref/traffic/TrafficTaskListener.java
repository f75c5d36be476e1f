/*
 * Forwards each scheduler tick to the component's current monitor, and does nothing while none
 * exists.
 */
package com.taobao.prettyfish.pref.traffic;

import com.taobao.prettyfish.pref.task.TaskListener;

class TrafficTaskListener implements TaskListener {

    final TrafficComponent component;

    TrafficTaskListener(TrafficComponent component){
        this.component = component;
    }
    @Override
    public void onTick() {

        if (null != component.monitor)
            component.monitor.refreshTraffic();
    }
}

/*
 * Forwards each scheduler tick to the component's current monitor and does nothing while no
 * monitor exists, as between a close and the next click.
 */
package com.taobao.prettyfish.pref.memory;

import com.taobao.prettyfish.pref.task.TaskListener;

class MemoryTickListener implements TaskListener {

    final MemoryComponent component;

    MemoryTickListener(MemoryComponent component) {
        this.component = component;
    }

    @Override
    public void onTick() {
        if (null != component.monitor) {
            component.monitor.sample();
        }
    }
}

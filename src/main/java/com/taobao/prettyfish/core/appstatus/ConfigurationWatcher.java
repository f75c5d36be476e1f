/*
 * Sets AppStatus.configChanged on every configuration change, so that ActivityLifecycleWatcher can
 * tell the restart that follows from a real stop or destroy. Low-memory events are only logged.
 */
package com.taobao.prettyfish.core.appstatus;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import com.taobao.prettyfish.utils.Logger;

final class ConfigurationWatcher implements ComponentCallbacks {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.d("", newConfig.orientation);
        AppStatus.configChanged = true;
    }

    @Override
    public void onLowMemory() {
        Logger.d();
    }
}

/*
 * Groups the performance components under one floating-window entry, with a drawable icon and a
 * title taken from the application's string resources.
 */
package com.taobao.prettyfish;

import android.app.Application;

import com.taobao.prettyfish.core.comp.AbstractBaseComp;
import com.taobao.prettyfish_base.R;

final class PerfBaseComp extends AbstractBaseComp {

    final Application application;

    PerfBaseComp(Application application) {
        this.application = application;
    }

    @Override
    public int iconRes() {
        return R.drawable.prettyfish_icon_perf;
    }

    @Override
    public String title() {
        // The title is looked up through the stored Application on every call.
        return application.getString(R.string.pf_title_perf);
    }

}

package com.taobao.prettyfish.example;

import android.app.Application;

import com.taobao.prettyfish.PrettyFishCommon;

/**
 * A host app: it starts the library from its Application, as the README says.
 */
public class ExampleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PrettyFishCommon.init(this);
    }
}

/*
 * Receives setup from AppStatus and app-wide create, start, stop and destroy transitions.
 */
package com.taobao.prettyfish.core.appstatus;

public interface AppStatusListener {

    void onInit();

    void onCreated();

    void onStarted();

    void onStopped();

    void onDestroyed();
}

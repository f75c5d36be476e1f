/*
 * The four phases AppStatusTracker records, one for each listener callback.
 */
package com.taobao.prettyfish.core.appstatus;

public enum AppState {
    CREATED, STARTED, STOPPED, DESTROYED
}

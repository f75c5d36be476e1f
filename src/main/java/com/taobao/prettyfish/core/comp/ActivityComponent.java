/*
 * Base activity for a tool screen whose lifetime is tied to the floating button. onCreate
 * registers it with FloatWndManager as the current activity, which puts the button in its action
 * state, and onDestroy clears it again. Closing it finishes the activity and sends a local
 * ACTION_CLOSE_PF_ACTIVITY broadcast, so open ActivitySubComponent screens finish as well.
 */
package com.taobao.prettyfish.core.comp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.taobao.prettyfish.core.fab.FloatWndManager;
import com.taobao.prettyfish.utils.Logger;

public abstract class ActivityComponent extends Activity
{
    /**
     * True only between onResume and onPause.
     */
    protected boolean isShown = false;
    
    /** For LocalBroadcastManager. */
    public static final String ACTION_CLOSE_PF_ACTIVITY = "com.taobao.prettyfish.CLOSE_PF_ACTIVITY";
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Logger.d();
        onStartActivityComponent();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        isShown = true;
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        isShown = false;
    }
    
    protected void onStartActivityComponent()
    {
        FloatWndManager.setCurrentActivity(this);
    }
    
    public void onCloseActivityComponent()
    {
        // finish() only schedules destruction. The broadcast that follows closes any
        // ActivitySubComponent screens still listening.
        finish();
        closeInstance(this);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Logger.d();
        // Clearing the current activity makes FloatWndManager call setActive(false) on the button,
        // which returns it to the opaque state.
        FloatWndManager.setCurrentActivity(null);
    }
    
    public static void closeInstance(Context context)
    {
        Intent intent = new Intent(ACTION_CLOSE_PF_ACTIVITY);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}

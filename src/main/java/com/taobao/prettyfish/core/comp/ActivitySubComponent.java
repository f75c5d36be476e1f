/*
 * Base activity for secondary screens opened from a tool. Each instance listens locally for
 * ACTION_CLOSE_PF_ACTIVITY from onCreate to onDestroy and finishes itself when the broadcast
 * arrives, so closing the parent ActivityComponent closes these screens too.
 */
package com.taobao.prettyfish.core.comp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

public abstract class ActivitySubComponent extends Activity
{
    /**
     * Receiver for {@link ActivityComponent#ACTION_CLOSE_PF_ACTIVITY}.
     */
    private final BroadcastReceiver mCloseActivityReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Skips finish() when the activity is already on its way out.
            if (!isFinishing())
            {
                finish();
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mCloseActivityReceiver,
            new IntentFilter(ActivityComponent.ACTION_CLOSE_PF_ACTIVITY));
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in onCreate. The receiver refers to this activity, so the
        // registration must not outlive it.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mCloseActivityReceiver);
    }
}

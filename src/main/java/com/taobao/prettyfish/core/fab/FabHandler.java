/*
 * Runs the button's timed hint steps. Message 100 asks the state machine for the opaque state and
 * 101 asks for the transparent state. A request that the current state does not allow is ignored.
 * The no-argument Handler binds to the looper of the thread that creates the button.
 */
package com.taobao.prettyfish.core.fab;

import android.os.Handler;
import android.os.Message;

class FabHandler extends Handler
{
    final FloatActionButton mButton;
    
    FabHandler(FloatActionButton button)
    {
        super();
        mButton = button;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        
        switch (msg.what)
        {
            case 100:
                mButton.mStateMachine.toOpaque();
                break;
                
            case 101:
                mButton.mStateMachine.toTransparent();
                break;
        }
    }
};

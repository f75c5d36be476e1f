/*
 * Moves the button on every frame of the edge-slide animation. The animated int is the new x, and
 * the top fixed at construction is passed as the second value to
 * FloatButtonManager.updatePosition.
 */
package com.taobao.prettyfish.core.fab;

import android.animation.ValueAnimator;

/**
 * Update listener for ValueAnimator.
 */
class FabAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final FloatActionButton mButton;
    
    final int mOffset;
    
    FabAnimatorUpdateListener(FloatActionButton button, int offset)
    {
        super();
        mButton = button;
        mOffset = offset;
    }
    
    public void onAnimationUpdate(ValueAnimator animation)
    {
        int value = (Integer)animation.getAnimatedValue();
        FloatButtonManager.updatePosition(value, mOffset);
    }
}

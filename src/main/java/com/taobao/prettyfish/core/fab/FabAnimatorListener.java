/*
 * Raises the button's mAnimating flag for the length of a slide animation. While it is set,
 * FloatActionButton.onTouchEvent consumes touches without acting on them.
 */
package com.taobao.prettyfish.core.fab;

import android.animation.Animator;

/**
 * Listener for ValueAnimator.
 */
class FabAnimatorListener extends SimpleAnimatorListener
{
    final FloatActionButton mButton;
    
    FabAnimatorListener(FloatActionButton button)
    {
        super();
        mButton = button;
    }
    
    @Override
    public void onAnimationStart(Animator animation)
    {
        mButton.mAnimating = true;
    };
    
    @Override
    public void onAnimationEnd(Animator animation)
    {
        // Cleared at the end so the button reacts to touches again.
        mButton.mAnimating = false;
    }
};

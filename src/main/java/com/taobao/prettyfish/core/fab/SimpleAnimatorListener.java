package com.taobao.prettyfish.core.fab;

import android.animation.Animator;

/**
 * Animator.AnimatorListener with empty methods, so a listener overrides only what it needs.
 */
class SimpleAnimatorListener implements Animator.AnimatorListener
{
    @Override
    public void onAnimationStart(Animator animation)
    {
    }
    
    @Override
    public void onAnimationEnd(Animator animation)
    {
    }
    
    @Override
    public void onAnimationCancel(Animator animation)
    {
    }
    
    @Override
    public void onAnimationRepeat(Animator animation)
    {
    }
}

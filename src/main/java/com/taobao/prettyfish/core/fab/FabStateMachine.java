/*
 * Keeps the floating button's visual state and allows only the listed transitions, calling the
 * matching setter on FloatActionButton whenever the state changes. Each transition method returns
 * whether a change happened. The constructor moves from idle straight to opaque, so the button has
 * a background and an icon before it is first drawn.
 */
package com.taobao.prettyfish.core.fab;

/**
 * States: 0 idle, 100 opaque, 101 transparent, 103 pressed, 110 action, 111 click.
 */
class FabStateMachine {

    private int mState;

    final FloatActionButton mButton;

    public FabStateMachine(FloatActionButton button) {
        mButton = button;
        mState = 0;
        toOpaque();
    }

    /** To transparent state. */
    public boolean toTransparent() {
        if (100 == mState) {
            mState = 101;
            mButton.setTransparentState();
            return true;
        }

        return false;
    }

    /** To opaque state. */
    public boolean toOpaque() {
        if (0 == mState
                || 103 == mState
                || 110 == mState
                || 111 == mState) {
            mState = 100;
            mButton.setOpaqueState();
            return true;
        }

        return false;
    }

    /** To action state. */
    public boolean toAction() {
        // Not reachable from pressed (103); that touch has to end first.
        if (100 == mState
                || 101 == mState
                || 111 == mState) {
            mState = 110;
            mButton.setActionState();
            return true;
        }

        return false;
    }

    /** To pressed or click state. */
    public boolean onTouchDown() {
        // In the action state a touch down goes to click (111). From opaque or transparent it goes
        // to pressed (103). From any other state nothing changes.
        if (mState == 110) {
            return toClick();
        }

        return toPressed();
    }

    /**
     * Only the pressed and click states react. Without a drag both end in opaque and true is
     * returned; for example, tapping the close icon goes 110 → 111 → 100. After a drag, pressed
     * goes back to opaque and click goes back to action, so the close icon stays, and false is
     * returned.
     */
    public boolean onTouchUp(boolean isDragged) {
        boolean opaqueOrAction = mState == 103
                || mState == 111;
        if (opaqueOrAction) {
            if (isDragged) {
                // if dragged, cancel the click
                switch (mState) {
                    case 103:
                        toOpaque();
                        break;

                    case 111:
                        toAction();
                        break;

                    default:
                        break;
                }
            }
            else {
                return toOpaque();
            }
        }

        return false;
    }

    private boolean toPressed() {
        if (100 == mState || 101 == mState) {
            mState = 103;
            mButton.setPressedState();
            return true;
        }

        return false;
    }

    private boolean toClick() {
        if (110 == mState) {
            mState = 111;
            mButton.setClickState();
            return true;
        }

        return false;
    }
}

/*
 * Robolectric tests of the floating action button's placement, drag, fade and colour states.
 * Placement is read from the button's WindowManager.LayoutParams. Colours are read by reflection
 * on its private background field and compared with the colour resources. Touch events go straight
 * to the button, and the main looper clock is advanced so the fade and the slide to the edge can
 * run. The state machine is driven directly on a button built without an activity.
 */
package com.taobao.prettyfish.core.fab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.taobao.prettyfish.HostApp;
import com.taobao.prettyfish.utils.ScreenUtil;
import com.taobao.prettyfish_base.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatButtonTest {

    @Rule
    public final HostApp host = new HostApp();

    private int color(int res) {
        return host.app().getResources().getColor(res);
    }

    /**
     * Reads the private mBackgroundColor field, so renaming that field breaks these tests at run
     * time rather than at compile time.
     */
    private static int background(FloatActionButton button) {
        return ReflectionHelpers.getField(button, "mBackgroundColor");
    }

    @Test
    public void firstStartShowsButtonAtRightEdgeThatFadesAndSlidesToNearerSideAfterDrag() {
        host.start();
        FloatActionButton button = (FloatActionButton) host.floatButton();
        int[] screen = ScreenUtil.getScreenSize(host.app());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getLayoutParams();
        assertEquals(screen[0], params.x);
        assertEquals(screen[1] / 2, params.y);
        assertEquals(color(R.color.fab_bg_opaque), background(button));

        // After four seconds with no touch the button is expected to have switched from the opaque
        // to the transparent colour.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(color(R.color.fab_bg_trans), background(button));

        HostApp.touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        HostApp.touch(button, MotionEvent.ACTION_MOVE, 110, 210);
        int statusBar = ScreenUtil.getStatusBarHeight(host.app());
        // The button moves by the finger's movement: from (10, 10) to (110, 210) shifts it by
        // (100, 200), and y is lowered further by the status bar height.
        assertEquals(100, params.x);
        assertEquals(200 - statusBar, params.y);
        HostApp.touch(button, MotionEvent.ACTION_UP, 110, 210);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Released at x = 100, the left edge is nearer, so within 500 ms the button slides to x =
        // 0 while y stays put and the animating flag clears.
        assertEquals(0, params.x);
        assertEquals(200 - statusBar, params.y);
        assertFalse(button.mAnimating);
    }

    @Test
    public void noButtonWithoutOverlayPermission() {
        // The activity is built with Robolectric directly instead of through host.start(), and
        // this path is expected to leave no float button.
        Robolectric.buildActivity(com.taobao.prettyfish.example.ExampleActivity.class).setup();
        assertNull(host.floatButton());
    }

    @Test
    public void stateMachineTakesOnlyItsListedTransitions() {
        FloatActionButton button = new FloatActionButton(host.app());
        FabStateMachine states = button.mStateMachine;
        // A second toTransparent returns false because the button is already transparent, and once
        // in the action state that move is refused as well.
        assertTrue(states.toTransparent());
        assertFalse(states.toTransparent());
        assertTrue(states.toAction());
        assertFalse(states.toTransparent());
        assertEquals(color(R.color.fab_bg_action), background(button));

        // A drag from the action state goes back to it; a tap leaves it for opaque.
        assertTrue(states.onTouchDown());
        assertEquals(color(R.color.fab_bg_click_b), background(button));
        // onTouchUp(true) returns false here and restores the action colour, while
        // onTouchUp(false) returns true and lands on opaque; an up with no down before it returns
        // false.
        assertFalse(states.onTouchUp(true));
        assertEquals(color(R.color.fab_bg_action), background(button));
        states.onTouchDown();
        assertTrue(states.onTouchUp(false));
        assertEquals(color(R.color.fab_bg_opaque), background(button));
        assertFalse(states.onTouchUp(false));
    }
}

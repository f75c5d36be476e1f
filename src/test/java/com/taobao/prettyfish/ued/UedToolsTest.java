/*
 * Robolectric tests of the two UED tools opened from the second menu group: a grid overlay and a
 * cover layer that inspects views. Touches are sent straight to the overlay windows that HostApp
 * exposes, including a hand-built two-finger MotionEvent for pinching. Results are read from
 * private fields by reflection. Each test ends by tapping the float button and checking that the
 * tool's windows are gone.
 */
package com.taobao.prettyfish.ued;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.prettyfish.HostApp;
import com.taobao.prettyfish.core.comp.AbstractBaseComp;
import com.taobao.prettyfish.core.fab.FloatWndManager;
import com.taobao.prettyfish.ued.coord.CoverLayerView;
import com.taobao.prettyfish.ued.grid.UedGridView;
import com.taobao.prettyfish.utils.ScreenUtil;
import com.taobao.prettyfish_base.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UedToolsTest {

    @Rule
    public final HostApp host = new HostApp();

    /**
     * Finds the grid as the first child of whichever overlay window holds it; returns null once
     * the tool has closed.
     */
    private UedGridView grid() {
        for (View window : host.windows()) {
            if (window instanceof ViewGroup && ((ViewGroup) window).getChildAt(0) instanceof UedGridView) {
                return (UedGridView) ((ViewGroup) window).getChildAt(0);
            }
        }
        return null;
    }

    private static void twoFingers(View view, int action, float x0, float x1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 0 == i ? x0 : x1;
            coords[i].y = 100;
        }
        // Both pointers share y = 100, so only x sets their distance; the arguments after the
        // coordinates are meta state, button state, x and y precision, device id, edge flags,
        // source and flags.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static int field(UedGridView grid, String name) {
        return ReflectionHelpers.getField(grid, name);
    }

    @Test
    public void gridMovesOnDragAndChangesCellOnPinch() {
        host.start();
        host.openTool(1, 0);
        UedGridView grid = grid();
        View window = grid.getRootView();
        HostApp.touch(window, MotionEvent.ACTION_DOWN, 100, 100);
        HostApp.touch(window, MotionEvent.ACTION_MOVE, 130, 150);
        HostApp.touch(window, MotionEvent.ACTION_UP, 130, 150);
        // A drag from (100, 100) to (130, 150) moves the grid offset by (30, 50).
        assertEquals(30, field(grid, "offsetX"));
        assertEquals(50, field(grid, "offsetY"));

        HostApp.touch(window, MotionEvent.ACTION_DOWN, 100, 100);
        // The second finger goes down as pointer index 1, 100 pixels from the first; moving it to
        // 300 doubles that gap, after which the cell size reads 60 and the offset stays 30.
        twoFingers(window, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200);
        twoFingers(window, MotionEvent.ACTION_MOVE, 100, 300);
        assertEquals(60, field(grid, "cellSize"));
        assertEquals(30, field(grid, "offsetX"));
        // setCellSize(3) must leave cellSize at 10, so its argument is not stored as given.
        grid.setCellSize(3);
        assertEquals(10, field(grid, "cellSize"));

        host.tapFloatButton();
        assertNull(grid());
    }

    @Test
    public void pressOutlinesDeepestViewAndShowsItsBoundsUntilClosed() {
        Activity activity = host.start().get();
        host.openTool(1, 1);
        // The second child of the content root's first child is the view the press is aimed at.
        View target = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        int statusBar = ScreenUtil.getStatusBarHeight(activity);

        // Presses 5 pixels inside the target; the test takes the cover window's y as screen y
        // minus the status bar height.
        HostApp.touch(host.window(CoverLayerView.class), MotionEvent.ACTION_DOWN, location[0] + 5,
                location[1] + 5 - statusBar);
        // Advancing the main looper clock by 200 ms lets delayed work from the press run before
        // the info window is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        View info = host.windowWith(R.id.tv_coordx);
        assertEquals("x:" + (int) target.getX(), ((TextView) info.findViewById(R.id.tv_coordx)).getText());
        assertEquals("y:" + (int) target.getY(), ((TextView) info.findViewById(R.id.tv_coordy)).getText());
        assertEquals("w:" + target.getWidth(), ((TextView) info.findViewById(R.id.tv_coordw)).getText());
        assertEquals("h:" + target.getHeight(), ((TextView) info.findViewById(R.id.tv_coordh)).getText());
        AbstractBaseComp ued = (AbstractBaseComp) FloatWndManager.getBaseCompList().get(1);
        // The highlight drawable of the second tool in the second group is sized to the target
        // from the origin and has a callback while it is shown.
        Drawable outline = ReflectionHelpers.getField(ued.mAbstractComponentList.get(1), "highlight");
        assertEquals(new Rect(0, 0, target.getWidth(), target.getHeight()), outline.getBounds());
        assertNotNull(outline.getCallback());

        host.tapFloatButton();
        // Closing clears that drawable's callback and removes both the cover window and the info
        // window.
        assertNull(outline.getCallback());
        assertNull(host.window(CoverLayerView.class));
        assertNull(host.windowWith(R.id.tv_coordx));
    }
}

/*
 * Robolectric tests of the float menu window. Tapping the float button opens the menu with one
 * item per registered group. Clicking a group replaces the items with that group's tools, arranged
 * around a back button, and the back button returns to the groups. Titles and icon positions are
 * read from the shown item views, so the tests check order, placement on the circle and what each
 * tap or key does. Stub Tool and Group classes register test-only groups to show unsupported tools
 * left out, a duplicate registration dropped and an empty group ignored.
 */
package com.taobao.prettyfish.core.fab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.taobao.prettyfish.HostApp;
import com.taobao.prettyfish.core.comp.AbstractBaseComp;
import com.taobao.prettyfish.core.comp.AbstractComponent;
import com.taobao.prettyfish_base.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {

    @Rule
    public final HostApp host = new HostApp();

    private List<String> titles() {
        List<String> titles = new ArrayList<String>();
        for (View item : host.menuItems()) {
            titles.add(((TextView) item.findViewById(R.id.tv_menutext)).getText().toString());
        }
        return titles;
    }

    /**
     * Converts a view to a screen-space rectangle, so views under different parents in the menu
     * can be compared.
     */
    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Where the shown items' icons are drawn, in their order around the circle. */
    private List<Rect> icons() {
        List<Rect> icons = new ArrayList<Rect>();
        for (View item : host.menuItems()) {
            icons.add(onScreen(item.findViewById(R.id.iv_menuicon)));
        }
        return icons;
    }

    private String string(int res) {
        return host.app().getString(res);
    }

    @Test
    public void menuShowsGroupsThenToolsAndHides() {
        host.start();
        host.tapFloatButton();
        FloatMenuView menu = host.window(FloatMenuView.class);
        View back = menu.findViewById(R.id.iv_back);
        assertTrue(menu.isShown());
        assertEquals(List.of(string(R.string.pf_title_perf), string(R.string.pf_title_ued)), titles());
        assertFalse(back.isShown());
        Rect circle = onScreen(menu.findViewById(R.id.fl_menu));
        List<Rect> groups = icons();
        // Both group icons share the circle's vertical centre line within one pixel; the first
        // sits above the centre and the second below it.
        assertEquals(circle.centerX(), groups.get(0).centerX(), 1);
        assertEquals(circle.centerX(), groups.get(1).centerX(), 1);
        assertTrue(groups.get(0).bottom <= circle.centerY() && groups.get(1).top >= circle.centerY());

        host.clickMenuItem(0);
        assertEquals(List.of(string(R.string.prettyfish_cpu_title), string(R.string.prettyfish_mem_title),
                string(R.string.prettyfish_traffic_title), string(R.string.prettyfish_fps_title)), titles());
        assertTrue(back.isShown());
        // CPU above the back button, memory right of it, traffic below and FPS left, all inside the menu.
        Rect backPlace = onScreen(back);
        List<Rect> tools = icons();
        for (Rect icon : tools) {
            // Every tool icon lies within the circle's bounds and does not overlap the back
            // button; on failure the message names both rectangles.
            assertTrue(icon + " in " + circle, circle.contains(icon));
            assertFalse(icon + " off " + backPlace, Rect.intersects(icon, backPlace));
        }
        assertTrue(tools.get(0).bottom <= backPlace.top);
        assertTrue(tools.get(1).left >= backPlace.right);
        assertTrue(tools.get(2).top >= backPlace.bottom);
        assertTrue(tools.get(3).right <= backPlace.left);

        back.performClick();
        assertEquals(2, titles().size());
        assertFalse(back.isShown());

        // A tap at the menu window's top-left corner, away from every item, hides the menu.
        HostApp.tap(menu, 1, 1);
        assertFalse(menu.isShown());

        host.tapFloatButton();
        assertTrue(menu.isShown());
        // A second tap on the float button while the menu is shown closes it, and so does a back
        // key release.
        host.tapFloatButton();
        assertFalse(menu.isShown());

        host.tapFloatButton();
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(menu.isShown());
    }

    private static class Tool extends AbstractComponent {
        final boolean supported;

        Tool(boolean supported) {
            // Passes null to the component constructor; the overrides below supply the icon, the
            // title and the support flag.
            super(null);
            this.supported = supported;
        }

        public int iconRes() {
            return R.drawable.prettyfish_grid;
        }

        public String title() {
            return supported ? "on" : "off";
        }

        public boolean isDeviceSupport() {
            return supported;
        }

        public boolean onClick(Context context) {
            return false;
        }

        public void onClose() {
        }
    }

    private static class Group extends AbstractBaseComp {
        public int iconRes() {
            return R.drawable.prettyfish_icon_perf;
        }

        public String title() {
            return "group";
        }
    }

    @Test
    public void groupShowsOnlySupportedToolsSpacedByTheirCountAndEmptyGroupIgnoresTap() {
        AbstractBaseComp empty = new Group();
        AbstractBaseComp group = new Group();
        Tool first = new Tool(true);
        group.registerComp(first);
        group.registerComp(new Tool(false));
        group.registerComp(new Tool(true));
        group.registerComp(first);
        // Registered before start(), so the menu built on the first tap already holds both test
        // groups after the two built-in ones, giving four items.
        FloatWndManager.registerBaseComp(empty);
        FloatWndManager.registerBaseComp(group);
        host.start();
        host.tapFloatButton();
        assertEquals(4, titles().size());

        // The empty group is third; clicking it leaves the four group titles in place.
        host.clickMenuItem(2);
        assertEquals(4, titles().size());

        host.clickMenuItem(3);
        // Of the four registrations only two show: the unsupported tool is left out, and the
        // second registration of first adds nothing, leaving first and the other supported tool.
        assertEquals(List.of("on", "on"), titles());
        List<View> items = host.menuItems();
        // Two items: the first straight above the centre, the second straight below it.
        assertEquals(items.get(0).getX(), items.get(1).getX(), 1);
        assertTrue(items.get(0).getY() < items.get(1).getY());
    }
}

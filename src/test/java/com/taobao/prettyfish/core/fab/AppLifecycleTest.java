/*
 * Robolectric tests that drive the example activity through its lifecycle with the HostApp rule.
 * At each stage they check the float button, an open tool's chart window and the float menu. A
 * stop hides the button and menu and closes the tool, and a restart shows the button again. A
 * destroy removes the button and menu, and a recreation after a configuration change keeps the
 * same button view.
 */
package com.taobao.prettyfish.core.fab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.View;

import com.taobao.prettyfish.HostApp;
import com.taobao.prettyfish.example.ExampleActivity;
import com.taobao.prettyfish.ui.chart.LineChart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTest {

    @Rule
    public final HostApp host = new HostApp();

    @Test
    public void lastStopClosesToolAndHidesButtonAndMenu_lastDestroyRemovesThem() {
        ActivityController<ExampleActivity> controller = host.start();
        View button = host.floatButton();
        host.openTool(0, 0);
        // Stopping the only running activity is enough to close the CPU chart opened with
        // openTool(0, 0) and to set the button GONE.
        controller.pause().stop();
        assertNull(host.window(LineChart.class));
        assertEquals(View.GONE, button.getVisibility());

        controller.restart().resume();
        assertEquals(View.VISIBLE, button.getVisibility());
        host.tapFloatButton();
        FloatMenuView menu = host.window(FloatMenuView.class);
        assertTrue(menu.isShown());
        controller.pause().stop();
        // The same stop also hides a menu that was open at the time.
        assertFalse(menu.isShown());

        controller.destroy();
        assertNull(host.floatButton());
        assertNull(host.window(FloatMenuView.class));
    }

    @Test
    public void recreationAfterConfigurationChangeKeepsButton() {
        ActivityController<ExampleActivity> controller = host.start();
        View button = host.floatButton();
        host.app().onConfigurationChanged(new Configuration());
        controller.recreate();
        HostApp.idle();
        // assertSame, not just non-null: the button view from before the recreation is still the
        // one HostApp finds afterwards.
        assertSame(button, host.floatButton());
        assertEquals(View.VISIBLE, button.getVisibility());
    }
}

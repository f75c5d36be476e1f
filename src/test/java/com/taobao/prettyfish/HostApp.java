package com.taobao.prettyfish;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.taobao.prettyfish.core.appstatus.AppStatusTracker;
import com.taobao.prettyfish.core.fab.FloatButtonManager;
import com.taobao.prettyfish.core.fab.FloatMenuManager;
import com.taobao.prettyfish.core.fab.FloatMenuView;
import com.taobao.prettyfish.core.fab.FloatWndManager;
import com.taobao.prettyfish.example.ExampleActivity;
import com.taobao.prettyfish.pref.task.TaskScheduler;
import com.taobao.prettyfish.utils.WindowMgrUtil;
import com.taobao.prettyfish_base.R;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The example host app as its user works it: starts its activity, taps the float button and the
 * menu, and lists the windows shown. After each test it clears the library's process-wide state,
 * which Robolectric keeps from one test to the next.
 */
public class HostApp extends ExternalResource {

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public ActivityController<ExampleActivity> start() {
        shadowOf(app()).grantPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW);
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper while the scheduler's real-time ticks come in, its clock kept with real
     * time in steps of a frame, so that a paused Choreographer gives a frame each step.
     */
    public static void waitTicks(int ticks) throws InterruptedException {
        for (int i = 0; i < ticks * 10 + 3; i++) {
            Thread.sleep(100);
            for (int frame = 0; frame < 6; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
        }
    }

    public List<View> windows() {
        WindowManager windowManager = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        return new ArrayList<View>(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews());
    }

    public <T extends View> T window(Class<T> type) {
        for (View view : windows()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    /** The window that holds the view with this id. */
    public View windowWith(int id) {
        for (View view : windows()) {
            if (null != view.findViewById(id)) {
                return view;
            }
        }
        return null;
    }

    public View floatButton() {
        for (View view : windows()) {
            if (view.getClass().getSimpleName().equals("FloatActionButton")) {
                return view;
            }
        }
        return null;
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A tap, then the main looper run past the list's pressed state, after which it clicks. */
    public static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    public void tapFloatButton() {
        tap(floatButton(), 10, 10);
    }

    /** The menu's items now shown, in their order around the circle. */
    public List<View> menuItems() {
        ViewGroup circle = (ViewGroup) window(FloatMenuView.class).findViewById(R.id.fl_menu);
        List<View> items = new ArrayList<View>();
        for (int i = 0; i < circle.getChildCount(); i++) {
            View child = circle.getChildAt(i);
            if (child.getId() == R.id.ll_menuitem && child.getVisibility() == View.VISIBLE) {
                items.add(child);
            }
        }
        return items;
    }

    public void clickMenuItem(int index) {
        menuItems().get(index).findViewById(R.id.iv_menuicon).performClick();
        idle();
    }

    /** Opens a tool from the float menu: group 0 is performance, 1 is UED. */
    public void openTool(int group, int tool) {
        tapFloatButton();
        clickMenuItem(group);
        clickMenuItem(tool);
    }

    @Override
    protected void after() {
        FloatWndManager.closeCurrentActionComponent();
        TaskScheduler.getInstance().stop();
        // Activities left by a test would be counted by the next init as already started.
        ReflectionHelpers.<Map<?, ?>>getField(ActivityThread.currentActivityThread(), "mActivities").clear();
        ReflectionHelpers.setStaticField(AppStatusTracker.class, "instance", null);
        Class<?> appStatus = ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "com.taobao.prettyfish.core.appstatus.AppStatus");
        ReflectionHelpers.<AtomicInteger>getStaticField(appStatus, "createdCount").set(0);
        ReflectionHelpers.<AtomicInteger>getStaticField(appStatus, "startedCount").set(0);
        ReflectionHelpers.setStaticField(FloatButtonManager.class, "floatButton", null);
        ReflectionHelpers.setStaticField(FloatMenuManager.class, "menuView", null);
        ReflectionHelpers.<List<?>>getStaticField(FloatWndManager.class, "sBaseCompList").clear();
        ReflectionHelpers.setStaticField(FloatWndManager.class, "sCurrentComp", null);
        ReflectionHelpers.setStaticField(FloatWndManager.class, "sCurrentActivity", null);
        ReflectionHelpers.setStaticField(FloatWndManager.class, "sWindowManager", null);
        ReflectionHelpers.setStaticField(WindowMgrUtil.class, "sWindowManager", null);
    }
}

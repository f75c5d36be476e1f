/*
 * Runs as a single Robolectric JUnit test. It grants the overlay permission, sets up
 * ExampleActivity with a launcher intent and drains the main looper. It then reads every view the
 * shadow window manager holds and prints each view's class and window position.
 */
package com.taobao.prettyfish.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * The start command: runs the example app under Robolectric, grants the overlay permission as the
 * user does in settings, launches its activity as the launcher would, and prints the windows shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void start() {
        // The permission is granted before setup, so it is already held when the activity's
        // lifecycle callbacks run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup drives the activity through create, start, resume and visible.
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class, launch).setup();
        // Runs the messages posted to the main looper during setup, so windows added by posted
        // work are in the list before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        // Asks the shadow behind the application's window manager for every view added to it.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        System.out.println("Windows shown after " + controller.get().getClass().getSimpleName() + " started:");
        for (View view : views) {
            // The cast relies on views added through a window manager carrying
            // WindowManager.LayoutParams; x and y are the window's offsets.
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
            System.out.println("  " + view.getClass().getName() + " at x=" + params.x + ", y=" + params.y);
        }
    }
}

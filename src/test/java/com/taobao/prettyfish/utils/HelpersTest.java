/*
 * Exercises the helper utilities a host may call directly, against Robolectric's file system,
 * StatFs shadow and window manager. Pref files go in a prettyfish/prefdata folder under the
 * external cache dir. The overlay tests add a view through WindowMgrUtil and idle the main looper
 * before checking attachment, since attaching happens there.
 */
package com.taobao.prettyfish.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.taobao.prettyfish.HostApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

/** The helpers a host app may call itself. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Rule
    public final HostApp host = new HostApp();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void doubleUtilsKeepsDecimalsAndTruncatesDivision() {
        // Plain double math gives 0.30000000000000004 for 0.1 * 3, while mul must return exactly
        // 0.3, as the zero delta demands.
        assertEquals(0.3, DoubleUtils.mul(0.1, 3), 0);
        // 2 / 3 is 0.666..., and scale 2 cuts it to 0.66 rather than rounding up to 0.67.
        assertEquals(0.66, DoubleUtils.div(2, 3, 2), 0);
        try {
            DoubleUtils.div(1, 0, 2);
            throw new AssertionError("a zero divisor must throw");
        } catch (ArithmeticException expected) {
        }
    }

    @Test
    public void prefFilesLiveUnderExternalCache() throws Exception {
        String dir = PrefFileUtil.getPrefFileDir(app);
        assertEquals(new File(app.getExternalCacheDir(), "prettyfish/prefdata").getPath(), dir);
        // getPrefFileDir creates the folder. With no files in it the list is null, not empty, and
        // a null context gives an empty path.
        assertTrue(new File(dir).isDirectory());
        assertNull(PrefFileUtil.getPrefFileList(app));
        assertEquals("", PrefFileUtil.getPrefFileDir(null));

        // The subfolder shows that the list holds only files: sub is left out and only a.txt comes
        // back.
        new File(dir, "sub").mkdir();
        assertTrue(new File(PrefFileUtil.getPrefFilePath(app, "a.txt")).createNewFile());
        List files = PrefFileUtil.getPrefFileList(app);
        assertEquals(List.of("a.txt"), files);
        assertTrue(PrefFileUtil.deletePrefFile(app, "a.txt"));
        // Deleting a file that is already gone returns false.
        assertFalse(PrefFileUtil.deletePrefFile(app, "a.txt"));
    }

    @Test
    public void storageScreenAndViewHelpers() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 20, 10);
        // ShadowStatFs uses 4096-byte blocks. The 10 available blocks count, not the 20 free ones,
        // so the result is 40960.
        assertEquals(10L * 4096, StorageUtil.getAvailableExternalBytes());

        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        int[] size = ScreenUtil.getScreenSize(app);
        assertEquals(metrics.widthPixels, size[0]);
        assertEquals(metrics.heightPixels, size[1]);
        assertTrue(ScreenUtil.getStatusBarHeight(app) > 0);

        File png = new File(app.getCacheDir(), "shot.png");
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        assertTrue(ViewUtil.saveBitmap(bitmap, png, Bitmap.CompressFormat.PNG, 100));
        assertTrue(png.length() > 0);
        // The parent path is a file, so the save fails and returns false instead of throwing.
        assertFalse(ViewUtil.saveBitmap(bitmap, new File(png, "not-a-dir.png"), Bitmap.CompressFormat.PNG, 100));
        assertNull(ViewUtil.getAttachInfoRootView(null));
        View view = new View(app);
        WindowMgrUtil.showOverlay(app, view);
        // The overlay attaches only once the main looper runs, and the root view in its attach
        // info is the overlay view itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(view, ViewUtil.getAttachInfoRootView(ReflectionHelpers.getField(view, "mAttachInfo")));
    }

    @Test
    public void windowMgrUtilAddsMovesAndRemovesOverlay() {
        View view = new View(app);
        WindowMgrUtil.showOverlay(app, view);
        shadowOf(Looper.getMainLooper()).idle();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        assertTrue(view.isAttachedToWindow());

        // updateOverlay moves the view in place: the same params object gets x 12 and y 34 without
        // idling the looper.
        WindowMgrUtil.updateOverlay(app, view, 12, 34);
        assertSame(params, view.getLayoutParams());
        assertEquals(12, params.x);
        assertEquals(34, params.y);

        WindowMgrUtil.closeOverlay(app, view);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.isAttachedToWindow());
        // Closing an already detached view must not throw.
        WindowMgrUtil.closeOverlay(app, view);
    }
}

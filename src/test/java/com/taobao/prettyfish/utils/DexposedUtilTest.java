/*
 * Checks DexposedUtil's runtime detection. After the host has run init, the device reports no hook
 * support and the private isLoadedSO flag, read by reflection, stays false. On API 19 the Dalvik
 * or ART answer follows java.vm.version.
 */
package com.taobao.prettyfish.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.taobao.prettyfish.HostApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DexposedUtilTest {

    @Rule
    public final HostApp host = new HostApp();

    @Test
    public void initLeavesHookLibraryUnloadedOnArtDevice() {
        // The example application ran init before this test.
        assertFalse(DexposedUtil.isDeviceSupport());
        assertFalse(ReflectionHelpers.<Boolean>getStaticField(DexposedUtil.class, "isLoadedSO"));
    }

    @Test
    public void kitKatRuntimeIsToldByVmVersion() {
        String vm = System.getProperty("java.vm.version");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT and java.vm.version are process-wide, so the finally block puts both back for
        // the tests that run after.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            // With SDK_INT at 19, 1.6.0 counts as Dalvik and 2.1.0 as ART.
            System.setProperty("java.vm.version", "1.6.0");
            assertTrue(DexposedUtil.isDalvikMode());
            assertFalse(DexposedUtil.isARTMode());
            System.setProperty("java.vm.version", "2.1.0");
            assertFalse(DexposedUtil.isDalvikMode());
            assertTrue(DexposedUtil.isARTMode());
        } finally {
            System.setProperty("java.vm.version", vm);
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}

/*
 * Decides once whether the device can use the Dexposed library, and loads its native part only on
 * such devices. loadDexposed asks isDeviceSupport, which combines the runtime check
 * (isDalvikMode), the CPU check (isX86CPU) and the system check (isYunOS), then caches the answer
 * in static flags. The load is tried on each call until one succeeds, and later calls skip it.
 * isARTMode applies the same version rules to the opposite runtime.
 */
package com.taobao.prettyfish.utils;

import android.content.Context;
import android.os.Build;

import com.taobao.android.dexposed.DexposedBridge;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class DexposedUtil {
    /**
     * True once canDexposed returned without throwing; a failed load leaves it false, so the next
     * call tries again.
     */
    private static boolean isLoadedSO = false;
    /**
     * Cache for isDeviceSupport: this flag marks that the check ran, and the next field holds its
     * answer, which stays false if the check threw.
     */
    private static boolean isCheckedDeviceSupport = false;
    private static boolean isDeviceSupportable = false;

    public static void loadDexposed(Context context){
        if(isDeviceSupport()) {
            if(isLoadedSO){
                return;
            }
            try {
                DexposedBridge.canDexposed(context);
                isLoadedSO = true;
            } catch (Throwable e){
                Logger.e("", "Exception happened during load dexposed so.", e);
            }
        }
    }

    /**
     * Synchronized so the check runs at most once across threads. The finally block logs and marks
     * the check as done on every path, including the cached early return and a thrown exception;
     * after a throw the answer stays false for good.
     */
    public synchronized static boolean isDeviceSupport(){
        try {
            if(isCheckedDeviceSupport){
                return isDeviceSupportable;
            }

            isDeviceSupportable = isDalvikMode() && !isX86CPU() && !isYunOS();
        } finally {
            Logger.d("", String.format("current device support = %s", String.valueOf(isDeviceSupportable)));
            isCheckedDeviceSupport = true;
        }

        return isDeviceSupportable;
    }


    /**
     * Below KitKat only Dalvik exists, so the answer is true. On KitKat and KitKat Watch the VM
     * version string decides, and a leading "1" means Dalvik. Any later release gives false.
     */
    static boolean isDalvikMode() {
        boolean isDalvik = false;
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        } else if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH || android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            //当前4.4
            String vm = System.getProperty("java.vm.version");
            if (vm != null && vm.startsWith("1")) {
                isDalvik = true;
            }
        }

        return isDalvik;
    }

    /**
     * Applies the isDalvikMode rules to the opposite runtime: any release after KitKat Watch gives
     * true, a VM version beginning with "2" on the two KitKat levels gives true, and earlier
     * releases give false.
     */
    static boolean isARTMode(){
        boolean isART = false;
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH){
            return true;
        } else if(android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH || android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            //当前4.4
            String vm = System.getProperty("java.vm.version");
            if (vm != null && vm.startsWith("2")) {
                isART = true;
            }
        }

        return isART;
    }

    /**
     * Runs getprop for the primary CPU ABI and reads the first output line. Any failure gives
     * false; with empty output, readLine returns null and the NullPointerException from contains
     * is caught. The finally block closes both readers before ending the process.
     */
    static boolean isX86CPU(){
        Process proc = null;
        InputStreamReader ir = null;
        BufferedReader input = null;

        try {
            //尝试通过读取系统属性文件
            proc = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            ir = new InputStreamReader(proc.getInputStream());
            input = new BufferedReader(ir);
            String line = input.readLine();
            return line.contains("x86");
        } catch(Exception e){
            e.printStackTrace();
            return false;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (ir != null) {
                try {
                    ir.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            destroyProc(proc);
        }
    }

    /**
     * Reads two system properties by reflection on the hidden SystemProperties class. The answer
     * is true if the lowercased VM name contains the checked text or the version property is
     * non-blank; if reflection fails, both stay null and the answer is false.
     */
    static boolean isYunOS(){
        String YUNOS = "ro.yunos.version";
        String JAVA_VM_NAME = "java.vm.name";
        String yunOSVersion = null;
        String yunOSName = null;

        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            yunOSVersion = (String) (get.invoke(null, YUNOS));
            yunOSName = (String) (get.invoke(null, JAVA_VM_NAME));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ((yunOSName != null) && (yunOSName.toLowerCase().contains("lemur")))
                || ((yunOSVersion != null ) && (yunOSVersion.trim().length() > 0));
    }

    /**
     * exitValue throws IllegalThreadStateException while the process still runs, and only then is
     * destroy called; errors from destroy are ignored.
     */
    private static void destroyProc(Process proc)
    {
        if(null != proc) {
            try {
                proc.exitValue();
            }
            catch (IllegalThreadStateException t) {
                try {
                    proc.destroy();
                } catch (Throwable t2) {
                    ;
                }
            }
        }

    }
}

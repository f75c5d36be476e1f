/*
 * Stand-in for the maker's own hooking library, which is not to be had here. It keeps DexposedUtil
 * compiling and is not packaged with the library: a host that hooks ships the real one.
 * Nothing here hooks, so it always answers that hooking is not possible.
 */
package com.taobao.android.dexposed;

import android.content.Context;

public class DexposedBridge {

    public static boolean canDexposed(Context context) {
        return false;
    }
}

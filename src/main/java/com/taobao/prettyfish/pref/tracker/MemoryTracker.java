package com.taobao.prettyfish.pref.tracker;

import android.os.Debug;

/**
 * Memory of this process in KB: index 0 the heap's size, index 1 the part of it in use.
 */
public class MemoryTracker {

    public static long[] getJavaMemory() {
        Runtime runtime = Runtime.getRuntime();
        long total = runtime.totalMemory();
        return new long[] {total / 1024, (total - runtime.freeMemory()) / 1024};
    }

    public static long[] getNativeMemory() {
        return new long[] {Debug.getNativeHeapSize() / 1024, Debug.getNativeHeapAllocatedSize() / 1024};
    }
}

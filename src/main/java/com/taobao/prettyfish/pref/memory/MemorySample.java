/*
 * Holds one memory reading built by MemoryMonitor.collectSample, where total is the Java figure
 * plus the native figure.
 */
package com.taobao.prettyfish.pref.memory;

class MemorySample {

    public double total;

    public double javaMemory;

    public double nativeMemory;

    final MemoryMonitor owner;

    MemorySample(MemoryMonitor owner) {
        this.owner = owner;
    }

}

/*
 * Tests of the tracking code behind the monitors, run without any UI. They cover the CPU share
 * from CpuTracker, the Java heap figures from MemoryTracker, and the once-a-second TaskScheduler
 * with its listeners.
 */
package com.taobao.prettyfish.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.prettyfish.pref.task.TaskListener;
import com.taobao.prettyfish.pref.task.TaskScheduler;
import com.taobao.prettyfish.pref.tracker.CpuTracker;
import com.taobao.prettyfish.pref.tracker.MemoryTracker;

import com.taobao.prettyfish.HostApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    @Rule
    public final HostApp host = new HostApp();

    @Test
    public void cpuShareIsZeroFirstThenThisProcessesPartOfAllCpuTime() {
        CpuTracker tracker = new CpuTracker((int) ProcessHandle.current().pid());
        // The first call returns 0; only the second, after about 300 ms of busy work, must give a
        // share in the range (0, 100].
        assertEquals(0, tracker.getCpuUsage(), 0);
        long end = System.currentTimeMillis() + 300;
        double sink = 0;
        // sink goes into the assertion message, so the result of this busy loop is used.
        while (System.currentTimeMillis() < end) {
            sink += Math.sqrt(sink + 1);
        }
        float share = tracker.getCpuUsage();
        assertTrue(share + " " + sink, share > 0 && share <= 100);
        // A tracker for pid -1 reports 0 rather than throwing.
        assertEquals(0, new CpuTracker(-1).getCpuUsage(), 0);
    }

    @Test
    public void javaMemoryInUseIsWithinTheHeap() {
        long[] java = MemoryTracker.getJavaMemory();
        // java[0] is the total heap in KB, equal to Runtime.totalMemory() / 1024, and java[1] must
        // be positive and not above it.
        assertTrue(java[1] > 0 && java[1] <= java[0]);
        assertEquals(Runtime.getRuntime().totalMemory() / 1024, java[0]);
    }

    @Test
    public void schedulerTicksEachListenerOnceASecondUntilStopped() throws Exception {
        final AtomicInteger ticks = new AtomicInteger();
        TaskListener counting = new TaskListener() {
            public void onTick() {
                ticks.incrementAndGet();
            }
        };
        TaskListener failing = new TaskListener() {
            public void onTick() {
                throw new IllegalStateException("monitor failed");
            }
        };
        TaskScheduler scheduler = TaskScheduler.getInstance();
        scheduler.start();
        scheduler.start();
        scheduler.addListener(failing);
        scheduler.addListener(counting);
        scheduler.addListener(counting);
        Thread.sleep(2500);
        scheduler.stop();
        scheduler.removeListener(counting);
        scheduler.removeListener(failing);
        // Two ticks in 2.5 seconds means one tick a second from a single timer despite the two
        // start() calls. It also means the counting listener runs once a tick though added twice,
        // and the failing listener's exception does not stop it.
        assertEquals(2, ticks.get());
        // No further tick arrives in the 1.2 seconds after stop().
        Thread.sleep(1200);
        assertEquals(2, ticks.get());
    }
}

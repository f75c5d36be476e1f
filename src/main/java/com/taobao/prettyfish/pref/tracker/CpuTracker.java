package com.taobao.prettyfish.pref.tracker;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU share of one process, from the jiffies in /proc/&lt;pid&gt;/stat against those of the cpu line in
 * /proc/stat.
 */
public class CpuTracker {

    private final String statPath;

    private long lastProcessTime = -1;

    private long lastTotalTime = -1;

    public CpuTracker(int pid) {
        statPath = "/proc/" + pid + "/stat";
    }

    /**
     * Percent of all CPU time used by the process since the previous call; 0 on the first call or
     * when a file cannot be read.
     */
    public float getCpuUsage() {
        long processTime;
        long totalTime;
        try {
            processTime = readProcessTime();
            totalTime = readTotalTime();
        } catch (Exception e) {
            return 0;
        }
        long processDelta = processTime - lastProcessTime;
        long totalDelta = totalTime - lastTotalTime;
        boolean first = lastTotalTime < 0;
        lastProcessTime = processTime;
        lastTotalTime = totalTime;
        if (first || totalDelta <= 0) {
            return 0;
        }
        return 100f * processDelta / totalDelta;
    }

    /** utime + stime, fields 14 and 15; the name in brackets may hold spaces, so count after it. */
    private long readProcessTime() throws IOException {
        String line = readFirstLine(statPath);
        String[] fields = line.substring(line.lastIndexOf(')') + 2).split("\\s+");
        return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
    }

    /** The sum of the "cpu" line: user, nice, system, idle, iowait, irq, softirq and steal. */
    private long readTotalTime() throws IOException {
        String[] fields = readFirstLine("/proc/stat").trim().split("\\s+");
        long total = 0;
        for (int i = 1; i < fields.length && i <= 8; i++) {
            total += Long.parseLong(fields[i]);
        }
        return total;
    }

    private static String readFirstLine(String path) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(path));
        try {
            return reader.readLine();
        } finally {
            reader.close();
        }
    }
}

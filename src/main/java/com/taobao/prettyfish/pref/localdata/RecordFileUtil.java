/*
 * Writes a batch of DataRecord samples to a text file in the pref file directory and reads such a
 * file back. Each record becomes one line of four comma-separated fields in the order type,
 * timestamp, value, text. The file name is the current date text plus a suffix chosen by the first
 * record's type. I/O errors are printed and swallowed, so a failed save leaves a partial file or
 * none, and a failed load returns the records read so far.
 */
package com.taobao.prettyfish.pref.localdata;

import android.content.Context;

import com.taobao.prettyfish.utils.PrefFileUtil;
import com.taobao.prettyfish.utils.StringUtil;
import com.taobao.prettyfish.utils.TimeUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

public class RecordFileUtil {

    /**
     * Null or empty input returns at once and creates no file.
     */
    public static void saveRecords(Context context, List records) {
        if (null == records || records.size() <= 0) {
            return ;
        }
        // Only the first record's type picks the name, so a later record of another type still
        // goes into this file.
        File file = new File(PrefFileUtil.getPrefFileDir(context), buildFileName(((DataRecord)records.get(0)).type));
        BufferedWriter writer = null;
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(file);
            writer = new BufferedWriter(fileWriter);
            for(Object record : records) {
                String recordString = formatRecord((DataRecord)record);
                writer.write(recordString);
                writer.newLine();
            }
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This runs after the finally block, so the caller's list is emptied whether or not the
        // write succeeded.
        records.clear();
    }

    /**
     * Returns an empty list, not null, when the file is missing or unreadable.
     */
    public static List loadRecords(String path) {
        List records = new ArrayList();
        BufferedReader bufferedReader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(path);
            bufferedReader = new BufferedReader(fileReader);
            String line = null;
            while(true) {
                line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                String[] fields = line.split(",");
                // A line with any other field count is skipped: "2,1000,150.0,Main" yields one
                // record, while a blank line yields none.
                if (4 == fields.length) {
                    DataRecord record = new DataRecord();
                    record.type = StringUtil.convertToint(fields[0]);
                    record.timestamp = StringUtil.convertTolong(fields[1]);
                    record.value = StringUtil.convertTodouble(fields[2]);
                    record.text = fields[3];
                    records.add(record);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return records;
    }

    private static String formatRecord(DataRecord record) {
        StringBuilder builder = new StringBuilder();
        builder.append(StringUtil.convertToString(record.type)).append(",")
                .append(StringUtil.convertToString(record.timestamp)).append(",")
                .append(StringUtil.convertToString(record.value)).append(",")
                .append(StringUtil.convertToString(record.text));
                return builder.toString();
    }

    /**
     * E.g. type 2 gives the date text followed by the memory report suffix, and any type outside 1
     * to 4 gets the Unknown suffix. Two saves whose date text comes out the same produce the same
     * name, and FileWriter then overwrites the earlier file.
     */
    private static String buildFileName(int type) {
        StringBuilder builder = new StringBuilder();

        builder.append(TimeUtil.convertDate(System.currentTimeMillis()));
        String suffix = " - Unknown.txt";
        if (1 == type) {
            suffix = " - CPU性能报表.txt";
        } else if (2 == type) {
            suffix = " - 内存性能报表.txt";
        } else if (3 == type) {
            suffix = " - 流量性能报表.txt";
        } else if (4 == type) {
            suffix = " - FPS性能报表.txt";
        }

        builder.append(suffix);
        return builder.toString();
    }

}

/*
 * Reports free space on primary external storage in bytes, as available blocks times block size.
 */
package com.taobao.prettyfish.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

public class StorageUtil {

    /**
     * 获取外部文件系统的可用大小，单位字节
     */
    public static long getAvailableExternalBytes() {
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs statFs = new StatFs(path);

        long result = 0;
        // From API 18 the long getters are used. Earlier releases widen the int counts before
        // multiplying, so 1,000,000 blocks of 4096 bytes give 4,096,000,000 rather than
        // overflowing int.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            result = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
        } else {
            result = ((long) statFs.getAvailableBlocks() * (long) statFs.getBlockSize());
        }
        Logger.d("", String.format("avaiable space on %s=%d bytes", path, result));
        return result;
    }
}

package com.taobao.prettyfish.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

public class StorageUtil {

    /**
     * 获取外部文件系统的可用大小，单位字节
     */
    public static long getAvailableExternalBytes() {
        String sPath = Environment.getExternalStorageDirectory().getPath();
        StatFs localStatFs = new StatFs(sPath);

        long result = 0;
        // The long getters exist only from API 18. Before that, the int results are widened to
        // long before multiplying, so the product of block count and block size cannot overflow.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            result = localStatFs.getAvailableBlocksLong() * localStatFs.getBlockSizeLong();
        } else {
            result = ((long) localStatFs.getAvailableBlocks() * (long) localStatFs.getBlockSize());
        }
        Logger.d("", String.format("avaiable space on %s=%d bytes", sPath, result));
        return result;
    }
}

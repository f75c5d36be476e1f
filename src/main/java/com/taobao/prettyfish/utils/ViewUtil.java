package com.taobao.prettyfish.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public class ViewUtil {

    /**
     * Reads the mRootView field declared on the object's own class by reflection. Any failure,
     * including a null argument, is logged and yields null.
     */
    public static Object getAttachInfoRootView(Object viewRootImpl) {
        try {
            Field field = viewRootImpl.getClass().getDeclaredField("mRootView");
            field.setAccessible(true);
            return field.get(viewRootImpl);
        } catch (Throwable e) {
            Logger.e("", e.toString());
        }
        return null;
    }

    /**
     * Write the bitmap to a file.
     *
     * @param path the file to write the bitmap to.
     * @param format the format to write the bitmap as.
     * @param quality between 0 and 100, higher being better.
     * @return true if the file was written successfully, otherwise false.
     */
    public static boolean saveBitmap(Bitmap bitmap, File path, Bitmap.CompressFormat format,
                                     int quality) {
        FileOutputStream fo = null;
        try {
            // A path that cannot be opened returns false instead of throwing.
            fo = new FileOutputStream(path);
            return bitmap.compress(format, quality, fo);
        } catch (FileNotFoundException e) {
            return false;
        } finally {
            try {
                if (fo != null) {
                    fo.close();
                }
            } catch (IOException e) {
                Logger.e("", e.toString());
            }
        }
    }
}

/*
 * Manages a prettyfish/prefdata folder under the app's external cache directory. getPrefFileDir
 * builds the path and creates the folder, and the list, delete and path helpers resolve file names
 * against it. Each helper recomputes the folder, so it is created again if it was removed.
 */
package com.taobao.prettyfish.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PrefFileUtil {
    public static String getPrefFileDir(Context ctx){
        String dir = "";
        if(null != ctx) {
            // The path stays empty when the context is null or getExternalCacheDir returns null;
            // the NullPointerException is caught and the method returns before the folder is
            // created.
            try{
                dir = ctx.getExternalCacheDir().getAbsolutePath() + File.separator + "prettyfish" + File.separator + "prefdata";
            } catch (Exception e){
                return dir;
            }
            ensureDirExists(dir);
        }

        return dir;
    }

    public static List getPrefFileList(Context ctx){
        return getFileList(getPrefFileDir(ctx));
    }

    public static boolean deletePrefFile(Context ctx, String fileName){
        File f = new File(getPrefFileDir(ctx), fileName);
        if(null != f){
            return f.delete();
        } else {
            return false;
        }
    }

    public static String getPrefFilePath(Context ctx, String file){
        return getPrefFileDir(ctx) + File.separator + file;
    }

    /**
     * Returns null, not an empty list, when the folder is missing, unreadable or empty. Otherwise
     * it returns only the names of regular files, skipping subfolders, so the list can still be
     * empty.
     */
    private static List getFileList(String path){
        File file = new File(path);
        File[] files = file.listFiles();
        if(null == files || files.length < 1){
            return null;
        }

        List fileList = new ArrayList();
        for(File f : files){
            if(f.isFile()){
                fileList.add(f.getName());
            }
        }
        return fileList;
    }

    private static void ensureDirExists(String path) {
        if(!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // mkdirs also creates missing parent folders; the logged result is false if creation
            // failed.
            if (!file.exists() || !file.isDirectory()) {
                boolean result = file.mkdirs();
                Logger.d("", path, result);
            }
        }

    }
}

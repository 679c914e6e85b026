/*
 * Picks a writable directory for app data. getDefaultStorageDir first tries a named subdirectory
 * of external storage when that storage is mounted, then falls back to the internal files
 * directory itself. createDir builds the path and checks that it is a writable directory. The
 * external root is read once, into a public static field, when the class loads.
 */
package com.quabedor.android.common.io;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * @brief Abstraction of several internal and external storage features
 *
 */
public class StorageUtil {

    private static final String TAG = StorageUtil.class.getSimpleName();

    public static File extStorageDir = Environment.getExternalStorageDirectory();

    public static File getInternalCacheDir(Context context) {
        if (context != null) {
            return context.getCacheDir();
        }
        return null;
    }

    public static File getInternalDataDir(Context context) {
        if (context != null) {
            return context.getFilesDir();
        }
        return null;
    }

    public static File getExternalDir() {
        return extStorageDir;
    }

    public static File getDefaultStorageDir(Context context, String dirname) {
        File dir = null;
        if (dirname == null) {
            return null;
        }
        // 1: try sdcard
        if (StorageUtil.isSDCardPresent()) {
            File extrDir = StorageUtil.getExternalDir();
            if (extrDir != null) {
                dir = createDir(extrDir, dirname);
            }
        }
        // 2: try internal file dir
        if (dir == null) {
            File fileDir = StorageUtil.getInternalDataDir(context);
            if (fileDir != null) {
                // The fallback passes no child, so dirname is ignored here and the internal files
                // root is returned, for example filesDir/ rather than filesDir/dirname/.
                dir = createDir(fileDir, null);
            }
        }
        return dir;
    }

    public static File createDir(File parent, String child) {
        String dirstr = parent.getAbsolutePath() + File.separator;
        if (child != null) {
            dirstr += child + File.separator;
        }
        File dir = new File(dirstr);
        // Make dirs
        dir.mkdirs();
        // check that dir does exist and is rw
        if (!dir.exists() || !dir.isDirectory() || !dir.canWrite()) {
            return null;
        }
        return dir;
    }

    public static boolean isSDCardPresent() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}

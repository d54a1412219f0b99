/*
 * Resolves the files and the file name that the cache slots use: the app's private files folder,
 * its external cache folder, or a named folder at the root of shared external storage, which is
 * created when missing.
 */
package com.sm.multiplecache.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import java.io.File;

import com.sm.multiplecache.config.CacheKeys;

public class FileUtils {
    public static File internalFile(Context context, String name) {
        return new File(context.getFilesDir(), name);
    }

    @SuppressWarnings("deprecation")
    public static File externalFile(Context context, String directory, String name) {
        // Either read or write storage permission is enough to continue.
        if (!(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            return null;
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalDir = new File(Environment.getExternalStorageDirectory(), directory);
            if (!externalDir.isDirectory()) {
                externalDir.mkdirs();
            }
            return new File(externalDir, name);
        }
        return null;
    }

    /**
     * Persistent caches get one fixed dot-prefixed name from SUFFIX_SEED and ignore name.
     * Otherwise the given name is used, or failing that a dot-prefixed name derived from the
     * package name. The extension is always appended, so name "cfg" gives "cfg." followed by
     * SUFFIX_EXTENSION.
     */
    public static String buildSuffix(boolean persistent, String name, Context context) {
        String result = null;
        if (persistent) {
            result = "." + Md5Util.md5Hex(CacheKeys.SUFFIX_SEED);
        } else if (name != null) {
            result = name;
        } else if (context != null) {
            result = "." + Md5Util.md5Hex(context.getPackageName());
        }
        return result + "." + CacheKeys.SUFFIX_EXTENSION;
    }

    public static File externalCacheFile(Context context, String fileName) {
        return new File(context.getExternalCacheDir(), fileName);
    }
}

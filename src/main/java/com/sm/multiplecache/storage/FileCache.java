/*
 * Cache slot stored in a file under the shared external-storage folder CacheKeys.FILE_DIR, which
 * is why it reports that storage permission is required.
 */
package com.sm.multiplecache.storage;

import android.content.Context;

import java.io.File;

import com.sm.multiplecache.config.CacheKeys;
import com.sm.multiplecache.util.FileUtils;

public class FileCache extends BaseCacheStorage {


    public FileCache(String fileName) {
        super(fileName);
    }

    @Override
    protected File getFile(Context context) {
        // Null when no storage permission is granted or external storage is not mounted.
        return FileUtils.externalFile(context, CacheKeys.FILE_DIR, fileName);
    }

    @Override
    protected boolean requiresStoragePermission() {
        return true;
    }
}

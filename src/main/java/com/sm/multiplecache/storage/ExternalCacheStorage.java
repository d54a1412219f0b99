/*
 * Keeps the cache string in the file FileUtils.externalCacheFile gives for fileName, with no
 * runtime permission check before read or write.
 */
package com.sm.multiplecache.storage;

import android.content.Context;

import com.sm.multiplecache.util.FileUtils;

import java.io.File;

/**
 * 外存储应用目录下的缓存文件
 *
 */
public class ExternalCacheStorage extends BaseCacheStorage {

  public ExternalCacheStorage(String fileName) {
    super(fileName);
  }

  @Override
  protected File getFile(Context context) {
    return FileUtils.externalCacheFile(context, fileName);
  }

  @Override
  protected boolean requiresStoragePermission() {
    return false;
  }

}

/*
 * Keeps the cache string in the file FileUtils.internalFile gives for fileName, with no permission
 * check, through BaseCacheStorage's read and write.
 */
package com.sm.multiplecache.storage;

import android.content.Context;

import com.sm.multiplecache.util.FileUtils;

import java.io.File;

/**
 * 应用私有目录下缓存文件
 *
 */
public class PrivateCacheStorage extends BaseCacheStorage {

  public PrivateCacheStorage(String fileName) {
    super(fileName);
  }

  @Override
  protected File getFile(Context context) {
    return FileUtils.internalFile(context, fileName);
  }

  @Override
  protected boolean requiresStoragePermission() {
    return false;
  }

}

/*
 * Keeps the cache string in fileName under a directory the caller supplies, creating that
 * directory on construction and checking storage permission on every read and write.
 */
package com.sm.multiplecache.storage;

import android.content.Context;

import java.io.File;

/**
 * 自定义
 *
 */
public class PathCacheStorage extends BaseCacheStorage {

  private String path;

  public PathCacheStorage(String path, String fileName) {
    super(fileName);
    // resolvePath reads this.fileName, which super(fileName) has already set.
    this.path = resolvePath(path);
  }

  private String resolvePath(String path) {
    if (path == null) {
      return null;
    }
    File dir = new File(path);
    dir.mkdirs();
    return new File(dir, fileName).getAbsolutePath();
  }

  @Override
  protected File getFile(Context context) {
    if (path == null) {
      return null;
    }
    return new File(path);
  }

  @Override
  protected boolean requiresStoragePermission() {
    return true;
  }

}

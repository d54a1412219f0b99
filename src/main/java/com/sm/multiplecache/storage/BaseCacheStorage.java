/*
 * Keeps one cache string in one file behind CacheSlot's write, read and delete, while each
 * subclass picks the file through getFile and says through requiresStoragePermission whether
 * external-storage permission must be checked. Both hooks are asked afresh on every call, so a
 * subclass can return a null file to make write return false and read return null. Write and read
 * both use the platform default charset, so a value reads back as it was written.
 */
package com.sm.multiplecache.storage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 主要实现本地存储缓存数据的功能
 *
 */
public abstract class BaseCacheStorage implements CacheSlot {

  /**
   * Set once by the subclass constructor and read by the subclasses' getFile.
   */
  protected String fileName;

  public BaseCacheStorage(String fileName) {
    this.fileName = fileName;
  }

  // 获取缓存文件
  protected abstract File getFile(Context context);

  // 是否需要权限
  protected abstract boolean requiresStoragePermission();

  @Override
  public boolean write(String value, Context context) {
    final boolean requiresPermission = requiresStoragePermission();

    // Only WRITE_EXTERNAL_STORAGE is checked here, and only when the subclass asks for it; read
    // checks READ_EXTERNAL_STORAGE in the same way.
    if (requiresPermission
        && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      return false;
    }

    if (value == null) {
      return false;
    }

    File file = getFile(context);
    if (file == null) {
      return false;
    }

    FileOutputStream fos = null;
    try {
      // The stream is opened without append, so each write replaces the whole file rather than
      // adding to it.
      fos = new FileOutputStream(file);
      fos.write(value.getBytes());
      // Returning from inside try still runs the finally block, so the stream is closed on success
      // too.
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return false;
  }

  @Override
  public String read(Context context) {
    final boolean requiresPermission = requiresStoragePermission();

    if (requiresPermission
        && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      return null;
    }

    File file = getFile(context);
    // A missing or zero-length file counts as nothing cached, so read returns null rather than an
    // empty string.
    if (file == null || !file.isFile() || file.length() == 0) {
      return null;
    }

    FileInputStream inputStream = null;
    ByteArrayOutputStream bos = null;
    try {
      inputStream = new FileInputStream(file);
      bos = new ByteArrayOutputStream();

      int b;
      while ((b = inputStream.read()) != -1) {
        bos.write(b);
      }
      return new String(bos.toByteArray());
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (bos != null) {
          bos.close();
        }
        if (inputStream != null) {
          inputStream.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  @Override
  public boolean delete(Context context) {
    File file = getFile(context);
    if (file != null) {
      // File.delete returns false when the file does not exist, so a second delete reports false.
      return file.delete();
    }
    return false;
  }

}

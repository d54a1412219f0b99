/*
 * Hides the cache string after a JPEG copy of the app icon. Write draws the icon, compresses it to
 * JPEG in a file under CacheKeys.PICTURE_DIR and appends the string bytes. Read skips bytes up to
 * the JPEG end marker and returns what follows. Every write rebuilds the whole file, so the old
 * data is replaced, not added to.
 */
package com.sm.multiplecache.storage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.sm.multiplecache.config.CacheKeys;
import com.sm.multiplecache.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 数据缓存到图片的尾部，缓存图片的格式为 jpg
 *
 */
public class PictureCacheStorage implements CacheSlot {

  private static final int COMPRESS_QUALITY = 100;

  private String fileName;

  public PictureCacheStorage(String fileName) {
    this.fileName = fileName;
  }

  private File getFile(Context context) {
    return FileUtils.externalFile(context, CacheKeys.PICTURE_DIR, fileName +
        CacheKeys.PICTURE_SUFFIX);
  }

  /**
   * Either permission on its own is enough here, unlike BaseCacheStorage, which checks the
   * specific permission for each operation.
   */
  private boolean hasStoragePermission(Context context) {
    return (ContextCompat.checkSelfPermission(context
        , Manifest.permission.WRITE_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED) ||
        (ContextCompat.checkSelfPermission(context
            , Manifest.permission.READ_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED);
  }

  /**
   * 将要存入缓存的数据添加到图标尾部
   *
   * @param data
   * @param context
   * @return
   */
  @Override
  public boolean write(String data, Context context) {
    if (!hasStoragePermission(context)) {
      return false;
    }

    File file = getFile(context);
    if (file == null) {
      return false;
    }

    FileOutputStream fos = null;
    try {
      // 从应用中获取 Icon
      Drawable drawable = context
          .getPackageManager().getApplicationIcon(context.getPackageName());
      Bitmap bitmap;
      if (drawable instanceof BitmapDrawable) {
        bitmap = ((BitmapDrawable) drawable).getBitmap();
      } else {
        // 自适应图标等非位图图标，先绘制到位图上
        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
            Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
      }
      // The file is opened without append, so the JPEG and the data replace all earlier contents.
      fos = new FileOutputStream(file);
      // 压缩 Icon 并写入缓存文件
      bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, fos);
      // 将缓存数据添加到图片尾部
      fos.write(data.getBytes());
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
    if (!hasStoragePermission(context)) {
      return null;
    }

    File file = getFile(context);
    if (file == null || !file.isFile() || file.length() == 0) {

      return null;
    }

    FileInputStream inputStream = null;
    ByteArrayOutputStream bos = null;
    try {
      inputStream = new FileInputStream(file);
      bos = new ByteArrayOutputStream();

      // previous keeps the byte before current, so the two-byte marker can be matched across loop
      // steps.
      int current = 0, previous = current;
      boolean end = false;
      while ((current = inputStream.read()) != -1) {
        // 已越过图片结束标志，之后的字节即为缓存数据
        if (end) {
          bos.write(current);
          continue;
        }
        // 判断是否读到 JPEG 结束标志 0xFF 0xD9
        end = (previous == 255) && (current == 217);
        previous = current;
      }
      // If the marker is never found, nothing is collected and an empty string is returned, not
      // null.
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
      return file.delete();
    }
    return false;
  }

}

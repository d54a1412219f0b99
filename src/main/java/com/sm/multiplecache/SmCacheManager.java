package com.sm.multiplecache;

import android.content.Context;

import com.sm.multiplecache.storage.JsonCache;

import java.util.HashMap;

/**
 * 多级缓存管理
 *
 */
public final class SmCacheManager {

  /**
   * 版本
   */
  public static final String VERSION = "1.2.0";

  // 存储类
  JsonCache storage;

  private SmCacheManager() {
    System.out.println("VERSION = " + VERSION);
  }

  /**
   * @param context
   * @param pictureCacheEnabled           是否启用图片缓存
   * @param tencentFolderCacheEnabled     是否启用 Tencent 文件夹缓存
   * @param encryptEnabled                是否对缓存进行加密
   * @param shareEnabled                  是否打开共享功能
   * @param cacheFilename                 缓存文件名
   * @param cacheFolders                  通过 {@link SmCacheManager.Builder#addCacheFolder} 添加的缓存目录
   */
  SmCacheManager(Context context, boolean pictureCacheEnabled
      , boolean tencentFolderCacheEnabled, boolean encryptEnabled
      , boolean shareEnabled, String cacheFilename
      , HashMap cacheFolders) {
    storage = new JsonCache(context, pictureCacheEnabled, tencentFolderCacheEnabled
        , encryptEnabled, shareEnabled, cacheFilename, cacheFolders);
  }

  /**
   * 清除缓存中的数据
   */
  public void clear() {
    if (storage != null)
      storage.clear();
  }

  public Object get(String key) {
    if (storage != null)
      return storage.get(key);
    return null;
  }

  public void put(String key, Object value) {
    if (storage != null)
      storage.put(key, value);
  }

  /**
   * 根据 key 删除缓存数据
   *
   * @param key
   * @return
   */
  public boolean remove(String key) {
    if (storage != null)
      return storage.remove(key);
    return false;
  }

  /**
   * 支持链式调用的构建器
   */
  public static class Builder {

    private Context context;
    private boolean pictureCacheEnabled;
    private boolean tencentFolderCacheEnabled;
    private boolean encryptEnabled;
    private boolean shareEnabled;
    private String cacheFilename;
    private HashMap cacheFolders;
    private SmCacheManager manager;

    public Builder(Context context) {
      this.context = context;
      // 初始化默认配置
      pictureCacheEnabled = true;           // 打开图片缓存
      tencentFolderCacheEnabled = true;     // 打开 tencent 文件夹缓存
      encryptEnabled = true;                // 打开加密功能
      shareEnabled = false;                 // 关闭共享功能
      cacheFolders = new HashMap();
    }

    /**
     * @param pictureCacheEnabled           是否启用图片缓存
     *
     *                                      打开共享功能 {@link SmCacheManager.Builder#enableShare(boolean)}
     *                                      后此设置无效
     */
    public Builder enablePictureCache(boolean pictureCacheEnabled) {
      if (!shareEnabled) {
        this.pictureCacheEnabled = pictureCacheEnabled;
      }

      return this;
    }

    /**
     * @param tencentFolderCacheEnabled     是否启用 Tencent 文件夹缓存
     *
     *                                      打开共享功能 {@link SmCacheManager.Builder#enableShare(boolean)}
     *                                      后此设置无效
     */
    public Builder enableTencentFolderCache(boolean tencentFolderCacheEnabled) {
      if (!shareEnabled) {
        this.tencentFolderCacheEnabled = tencentFolderCacheEnabled;
      }

      return this;
    }

    /**
     * @param encryptEnabled 是否对缓存进行加密
     *
     *                       打开共享功能 {@link SmCacheManager.Builder#enableShare(boolean)}
     *                       后此设置无效
     */
    public Builder enableEncrypt(boolean encryptEnabled) {
      if (!shareEnabled) {
        this.encryptEnabled = encryptEnabled;
      }

      return this;
    }

    /**
     * @param shareEnabled 是否打开共享功能
     *
     *                     打开后将启用图片缓存、Tencent 文件夹缓存和加密，清空缓存文件名，
     *                     并使以下方法的设置无效
     *                     {@link SmCacheManager.Builder#enablePictureCache(boolean)}
     *                     {@link SmCacheManager.Builder#enableTencentFolderCache(boolean)}
     *                     {@link SmCacheManager.Builder#enableEncrypt(boolean)}
     *                     {@link SmCacheManager.Builder#setCacheFilename(String)}
     */
    public Builder enableShare(boolean shareEnabled) {
      this.shareEnabled = shareEnabled;
      if (shareEnabled) {
        this.pictureCacheEnabled = true;
        this.tencentFolderCacheEnabled = true;
        this.cacheFilename = null;
        this.encryptEnabled = true;
      }

      return this;
    }

    /**
     * 设置缓存文件的名字
     *
     * 打开共享功能 {@link SmCacheManager.Builder#enableShare(boolean)} 后此设置无效
     */
    public Builder setCacheFilename(String filename) {
      if (!shareEnabled) {
        this.cacheFilename = filename;
      }

      return this;
    }

    /**
     * 添加外缓存文件位置，key 或 value 为 null 时忽略
     *
     * @param key   缓存目录对应的键
     * @param value 缓存目录的路径
     */
    public Builder addCacheFolder(String key, String value) {
      if (cacheFolders == null || key == null || value == null) {
        return this;
      }

      cacheFolders.put(key, value);
      return this;
    }

    /**
     * 构建缓存对象
     */
    public SmCacheManager build() {
      manager = new SmCacheManager(context, pictureCacheEnabled
          , tencentFolderCacheEnabled, encryptEnabled, shareEnabled
          , cacheFilename, cacheFolders);
      return manager;
    }
  }
}

/*
 * Constant strings the cache library shares: four cache-location names, the folder and picture
 * directory on external storage, the picture suffix, the prefix that marks serialized objects, and
 * the seed and extension that make up cache file names.
 */
package com.sm.multiplecache.config;

/**
 * 缓存库的常量：缓存位置的名字、目录和文件名
 */
public class CacheKeys {

    // 缓存位置的名字
    public static final String PICTURE = "picture";
    public static final String FILE = "file";
    public static final String PRIVATE = "private";
    public static final String EXTERNAL = "external";

    // 外存储上的 Tencent 文件夹
    public static final String FILE_DIR = "Tencent";

    // 图片缓存的目录和后缀
    public static final String PICTURE_DIR = "Pictures";
    public static final String PICTURE_SUFFIX = ".jpg";

    // 序列化对象的前缀
    public static final String SERIAL_PREFIX = "sm-serial:";

    // 共享模式下文件名的来源，每个应用相同
    public static final String SUFFIX_SEED = "com.sm.multiplecache";

    // 缓存文件的扩展名（不带点）
    public static final String SUFFIX_EXTENSION = "cache";
}

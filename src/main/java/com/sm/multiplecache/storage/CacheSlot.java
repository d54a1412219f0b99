/*
 * One storage location for the cache, which stores, reads back and deletes the whole cache text
 * through a Context.
 */
package com.sm.multiplecache.storage;

import android.content.Context;

/**
 * 一个缓存位置：保存、读取、删除整份缓存数据
 */
public interface CacheSlot {

    boolean write(String value, Context context);

    String read(Context context);

    boolean delete(Context context);
}

package com.sm.multiplecache.storage;

/**
 * 读取时将合并后的缓存数据写回每个缓存位置
 */
class ReadTask implements Runnable {

    private final JsonCache cache;

    private final String merged;

    // The cache is still being built: only the merged copy is known, not its jsonData.
    ReadTask(JsonCache cache, String merged) {
        this.cache = cache;
        this.merged = merged;
    }

    @Override
    public void run() {
        cache.saveAll(merged);
    }
}

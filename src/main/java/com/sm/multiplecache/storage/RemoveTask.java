/*
 * A Runnable that, when it runs, hands JsonCache.saveAll the cache's JSON as it stood when the
 * task was built.
 */
package com.sm.multiplecache.storage;

/**
 * 删除数据后将整份缓存数据保存到每个缓存位置
 */
class RemoveTask implements Runnable {

    private final JsonCache cache;

    private final String json;

    RemoveTask(JsonCache cache) {
        this.cache = cache;
        // The snapshot is taken here, on the caller's thread, so edits to jsonData made before
        // run() are not part of this save.
        this.json = cache.jsonData.toString();
    }

    @Override
    public void run() {
        cache.saveAll(json);
    }
}

package com.sm.multiplecache.storage;

/**
 * 将写入时的整份缓存数据保存到每个缓存位置
 */
class WriteTask implements Runnable {

    private final JsonCache cache;

    // Taken on the caller's thread, so later puts can't change it while it is saved.
    private final String json;

    WriteTask(JsonCache cache) {
        this.cache = cache;
        this.json = cache.jsonData.toString();
    }

    @Override
    public void run() {
        cache.saveAll(json);
    }
}

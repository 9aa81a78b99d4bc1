/*
 * A process-wide singleton map from a key to the cached answer text; a read on a key never written
 * returns null.
 */
package com.evnerix.vage.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers kept in memory under a key (the URL they came from), shown before the fresh answer;
 * cleared when another account logs in.
 */
public class DataCache {

    private static final DataCache instance = new DataCache();
    /**
     * A concurrent map, so callers on different threads can read and write at once.
     * ConcurrentHashMap rejects null keys and null values, so a null key or null content throws.
     */
    private final Map<String, String> caches = new ConcurrentHashMap<>();

    public static DataCache getInstance() {
        return instance;
    }

    public String readCache(String key) {
        return caches.get(key);
    }

    /**
     * Content comes first and key second; a later write under the same key replaces the earlier
     * content.
     */
    public void writeCache(String content, String key) {
        caches.put(key, content);
    }

    public void clear() {
        caches.clear();
    }
}

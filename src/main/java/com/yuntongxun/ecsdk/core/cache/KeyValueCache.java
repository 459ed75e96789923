/*
 * Forwards put and get to an LruCache; containsKey goes through refresh, so checking a key also
 * changes which entry is evicted first.
 */
package com.yuntongxun.ecsdk.core.cache;

/**
 * Small cache of recently used values; the least recently used entries make room for new ones.
 */
public class KeyValueCache<K, V> {

    private final LruCache<K, V> cache = new LruCache<K, V>();

    public final void put(K key, V value) {
        cache.put(key, value);
    }

    public final V get(K key) {
        return cache.get(key);
    }

    /**
     * A hit also marks the entry as just used.
     */
    public final boolean containsKey(K key) {
        return cache.refresh(key);
    }
}

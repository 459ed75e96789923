/*
 * Fixed-size map that records when each entry was last written or refreshed and drops the oldest
 * entry once the size limit is passed. put adds or overwrites and triggers eviction, refresh moves
 * an entry's time to now, and get reads without touching the time, so only writes and refresh
 * count as use.
 */
package com.yuntongxun.ecsdk.core.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * LRU LruCache implements
 */
public final class LruCache<K, V> {

    // [默认缓存数]
    private int maxSize = 20;

    // [缓存Map]
    private Map<K, TimedValue<V>> entries = new HashMap<K, TimedValue<V>>();

    // [缓存更新Listener]
    private RemovalListener<K, V> removalListener = null;

    // [需要清理的Entry个数]
    private int evictCount = 0;

    /**
     * [缓存]
     */
    public final void put(K key, V value) {

        if (null == entries) {
            return;
        }
        TimedValue<V> valueEntry = entries.get(key);
        if (null == valueEntry) {

            valueEntry = new TimedValue<V>(value);
            // Eviction runs only when a new key pushes the map past maxSize; overwriting an
            // existing key never evicts.
            entries.put(key, valueEntry);

            // 如果缓存个数已经超过最大个数
            if (entries.size() > maxSize) {
                List<Entry<K, TimedValue<V>>> entryList = new ArrayList<Entry<K, TimedValue<V>>>(
                        entries.entrySet());
                // Sorted ascending by timestamp, so the least recently written or refreshed
                // entries come first.
                Collections.sort(entryList,
                        new Comparator<Entry<K, TimedValue<V>>>() {

                            @Override
                            public int compare(
                                    Entry<K, TimedValue<V>> lhs,
                                    Entry<K, TimedValue<V>> rhs) {

                                return (int) (lhs.getValue().timestamp
                                        - rhs.getValue().timestamp);
                            }
                        });

                int sortIndex = 0;
                // evictCount stays 0 here, so maxSortIndex is 0; the loop still removes one entry
                // before its check breaks. Example with maxSize 20: the 21st key gives size 21,
                // the oldest entry is removed and the size is back to 20.
                int maxSortIndex = evictCount <= 0 ? 0
                        : (maxSize / 10 <= 0 ? 1 : evictCount);
                for (Entry<K, TimedValue<V>> sortEntry : entryList) {
                    entries.remove(sortEntry.getKey());
                    sortIndex++;

                    if (sortIndex >= maxSortIndex) {
                        break;
                    }
                }

            }
        } else {

            // An existing key keeps its slot; its timestamp moves to now, making it the newest for
            // eviction.
            valueEntry.updateTimestamp();
            valueEntry.value = value;
        }
    }

    /**
     * [刷新缓存]
     */
    public final boolean refresh(K key) {
        // An absent key returns false and is not added.
        if (entries.containsKey(key)) {
            TimedValue<V> entry = entries.get(key);
            entry.updateTimestamp();
            return true;
        }
        return false;
    }

    /**
     * [获取缓存]
     */
    public final V get(K id) {
        TimedValue<V> valueEntry = entries.get(id);
        if (null == valueEntry) {
            return null;
        } else {

            return valueEntry.value;
        }
    }

    /**
     * [缓存移除]
     * 
     */
    public interface RemovalListener<K, V> {

    }

    /**
     * [时间戳实体]
     * 
     */
    public final class TimedValue<V> {
        public V value;
        public Long timestamp;

        public TimedValue(V value) {

            this.value = value;
            updateTimestamp();
        }

        public final void updateTimestamp() {

            timestamp = System.currentTimeMillis();
        }
    }
}

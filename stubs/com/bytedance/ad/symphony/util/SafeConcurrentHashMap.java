// Stand-in for the ad SDK's concurrent map that drops null keys and values instead of throwing.
package com.bytedance.ad.symphony.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SafeConcurrentHashMap<K, V> extends ConcurrentHashMap<K, V> {
    public SafeConcurrentHashMap() {
    }

    public SafeConcurrentHashMap(Map<? extends K, ? extends V> m) {
        if (m != null) {
            for (Map.Entry<? extends K, ? extends V> e : m.entrySet()) {
                put(e.getKey(), e.getValue());
            }
        }
    }

    @Override
    public V put(K key, V value) {
        return key == null || value == null ? null : super.put(key, value);
    }
}

package com.ss.android.utils.kit;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps at most maxSize entries, dropping the eldest once more are added. Key2 is a
 * record key: an id and the sequence (a time in milliseconds) it was seen at.
 */
public class SizeLimitedCache<K, V> extends LinkedHashMap<K, V> {
    private final int maxSize;

    public SizeLimitedCache(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }

    public static class Key2 {
        public final long id;
        public final long sequence;

        public Key2(long id, long sequence) {
            this.id = id;
            this.sequence = sequence;
        }
    }
}

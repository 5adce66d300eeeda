/*
 * Keeps at most 10 Key2 entries, unique by their Long key and ordered by index, and converts them
 * to and from "key|index" pairs joined by "@". put replaces an entry with the same key and, when
 * full and the key is new, first drops the lowest index; deserialize clears the cache and feeds
 * each parsed pair through put. Every public method of the cache is synchronized on the instance.
 */
package com.ss.android.utils.kit;

import com.ss.android.utils.kit.string.StringUtils;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * kv cache 的内存实现
 */
public final class MemoryKvCache {

  public final int accrualCount;   // 最大容量

  public final TreeMap<Key2, Key2> cache;   // 存贮集合

  /**
   * 构造函数
   * @param size 未使用, 最大容量固定为 10
   */
  public MemoryKvCache(int size) {
    this.accrualCount = 10;
    this.cache = new TreeMap<>(new Comparator<Key2>() {
      @Override
      public int compare(Key2 o1, Key2 o2) {
        if (o1 == null) {
          return 1;
        }

        if (o2 == null) {
          return -1;
        }

        if (o1.equals(o2)) {
          return 0;
        }

        // Unequal keys are ordered by index, then by key, and never compare as 0; e.g. {key 7,
        // index 1} sorts before {key 3, index 2}, so the index-1 entry is evicted first.
        if (o1.index < o2.index || (o1.index == o2.index && o1.key.compareTo(o2.key) < 0)) {
          return -1;
        } else {
          return 1;
        }
      }
    });
  }

  /**
   * 判断是否已存在
   * @param key 判断参数
   * @return 是否已存在
   */
  public final synchronized boolean contains(final Key2 key) {
    if (key == null) {
      return false;
    }

    boolean contains = findKey(key) != null;

    LogConfig.isLoggable();
    return contains;
  }

  /** The stored key equal to key, found by equals (the map's comparator also orders by index). */
  private Key2 findKey(final Key2 key) {
    // A linear scan is needed because the tree descends by index, so containsKey with the same key
    // but another index could miss the stored entry.
    for (Key2 k : cache.keySet()) {
      if (key.equals(k)) {
        return k;
      }
    }
    return null;
  }

  /**
   * 获取数据
   * @param key 数据
   * @return 获取到的数据, 不存在时为 null
   */
  public final synchronized Key2 get(final Key2 key) {
    if (key == null) {
      return null;
    }

    Key2 last = null;

    try {
      last = findKey(key);
      LogConfig.isLoggable();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return last;
  }

  /**
   * 压入数据
   * @param parameter 参数
   */
  public final synchronized void put(final Key2 parameter) {
    if (parameter == null) {
      return;
    }

    try {

      LogConfig.isLoggable();

      if (LogConfig.isLoggable()) {
        serialize();
      }

      // With ten entries at indexes 1 to 10, putting a new key at index 11 drops the index-1
      // entry, while re-putting a stored key evicts nothing.
      if ((cache.size() >= accrualCount) && (!contains(parameter))) {
        // 超出最大容量且不存在于 cache 中，删掉最早的一个
        LogConfig.isLoggable();
        // 执行清除操作
        cache.remove(cache.firstKey());
      }

      // 更新
      if (contains(parameter)) {
        LogConfig.isLoggable();
        // The iterator is used because the stored entry may carry another index than parameter, so
        // a comparator-based remove might not find it.
        for (Iterator<Key2> it = cache.keySet().iterator(); it.hasNext(); ) {
          if (parameter.equals(it.next())) {
            it.remove();
          }
        }
      }

      cache.put(parameter, parameter);

      if (LogConfig.isLoggable()) {
        serialize();
      }
      LogConfig.isLoggable();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 序列化
   * @return 序列化结果
   */
  public final synchronized String serialize() {
    String seriStr = "";
    try {
      StringBuilder sb = new StringBuilder();

      Set<Map.Entry<Key2, Key2>> set = cache.entrySet();
      int index = 0;
      for (Map.Entry<Key2, Key2> m : set) {
        Key2 value = m.getValue();
        if (value == null) {
          continue;
        }

        // "@" follows every entry but the last, so two entries give e.g. "7|1@3|2".
        if (index != set.size() - 1) {
          sb.append(value.toString());
          sb.append("@");
        } else {
          sb.append(value.toString());
        }
        ++index;
      }

      seriStr = sb.toString();

      LogConfig.isLoggable();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return seriStr;
  }

  public final synchronized void deserialize(String seriStr) {
    if (StringUtils.isEmpty(seriStr)) {
      return;
    }

    LogConfig.isLoggable();

    try {
      // 清除内部数据
      cache.clear();

      String[] keys = seriStr.split("@");
      if (keys != null) {
        for (String keyStr : keys) {
          Key2 key2 = new Key2();
          if (keyStr != null) {
            String[] kv = keyStr.split("\\|");
            if (kv != null && kv.length == 2) {
              // A non-numeric part makes Long.valueOf throw, and the outer catch ends the loop
              // with only earlier segments restored; a segment without exactly two parts leaves
              // key null.
              key2.key = Long.valueOf(kv[0]);
              key2.index = Long.valueOf(kv[1]);
            }
          }
          put(key2);
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Inner class, so outside code creates instances through a cache, e.g. cache.new Key2();
   * equality and hash use only key, and hashCode or equals against another Key2 throw
   * NullPointerException while key is null.
   */
  public final class Key2 {
    public Long key;
    public long index;

    @Override
    public final int hashCode() {
      return key.hashCode();
    }


    @Override
    public final String toString() {
      return this.key + "|" + String.valueOf(this.index);
    }

    @Override
    public final boolean equals(Object obj) {
      if (obj instanceof Key2 && obj != null) {
        return this.key.equals(((Key2) obj).key);
      }
      return super.equals(obj);
    }
  }
}

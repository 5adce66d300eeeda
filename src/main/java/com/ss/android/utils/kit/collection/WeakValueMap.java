/*
 * Maps keys to weakly held values: each WeakEntry is a WeakReference to the value that also
 * remembers its key. remove and get first drain the reference queue, deleting map entries whose
 * values the collector has enqueued.
 */
package com.ss.android.utils.kit.collection;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 描述:WeakValueMap
 */
public final class WeakValueMap<K, V> {

  public final HashMap<K, WeakEntry<K, V>> entries;

  public final ReferenceQueue<V> queue;

  public WeakValueMap() {
    entries = new HashMap<>();
    queue = new ReferenceQueue<>();
  }


  public final void expungeStale() {
    for (Object x; (x = queue.poll()) != null; ) {
      // Each polled reference is cast back to WeakEntry to learn which key to drop.
      WeakEntry<K, V> e = (WeakEntry<K, V>) x;
      if (!entries.isEmpty()) {
        entries.remove(e.key);
      }
    }
  }

  public final void remove(K key) {
    expungeStale();
    if (null == key) {
      return;
    }
    entries.remove(key);
  }

  public final V get(K key) {
    expungeStale();
    if (null == key) {
      return null;
    }
    WeakEntry<K, V> entry = entries.get(key);
    if (null == entry) {
      return null;
    }
    // Can still be null when the value was collected but its reference not yet enqueued.
    return entry.get();
  }

  public static final class WeakEntry<K, V> extends WeakReference<V> {

    public K key;

    protected WeakEntry() {
      super(null);
    }
  }
}

package com.bytedance.common.utility.collection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

/**
 * Listeners held weakly: a listener nobody else references drops out by itself. Iteration runs
 * over a copy, so a listener may be added or removed while the container is being iterated.
 */
public class ListenerContainer<T> implements Iterable<T> {
  public final WeakHashMap<T, Boolean> map = new WeakHashMap<>();

  public void add(T listener) {
    if (listener != null) {
      map.put(listener, Boolean.TRUE);
    }
  }

  public void remove(T listener) {
    if (listener != null) {
      map.remove(listener);
    }
  }

  @Override
  public Iterator<T> iterator() {
    return new ArrayList<>(map.keySet()).iterator();
  }
}

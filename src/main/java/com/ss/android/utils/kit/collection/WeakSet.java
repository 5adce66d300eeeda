/*
 * Holds elements weakly in a WeakHashMap whose every value is the same placeholder object, so an
 * element disappears once nothing else references it. add and remove ignore null, and iteration
 * walks a list copied from the live keys.
 */
package com.ss.android.utils.kit.collection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 描述:WeakSet 弱引用的Set ，迭代器遍历的是当前 key 的快照
 */
public final class WeakSet<E> implements Iterable<E> {

  public final WeakHashMap<E, Object> map;
  public final Object sentinel;

  @Override
  public final Iterator<E> iterator() {

    // map.size() only presizes the list; entries collected meanwhile simply do not appear.
    List<E> keys = new ArrayList<>(map.size());
    for (E key : map.keySet()) {
      if (null != key) {
        keys.add(key);
      }
    }
    return keys.iterator();
  }

  public WeakSet() {
    map = new WeakHashMap<>();
    sentinel = new Object();
  }

  public final boolean contains(E elem) {
    return map.containsKey(elem);
  }

  public final void add(E elem) {
    if (elem == null) {
      map.size();
      return;
    }
    map.put(elem, sentinel);
  }

  public final void remove(E elem) {
    if (elem == null) {
      map.size();
      return;
    }
    map.remove(elem);
  }
}

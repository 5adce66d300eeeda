/*
 * LinkedList with a length cap for queue use: only offer evicts the head first, while other
 * inherited insertion methods add without limit.
 */
package com.ss.android.application.article.report;

import java.util.LinkedList;

public final class LimitQueue<E> extends LinkedList<E> {

  public final int limit;
  
  public final int getLimit() {
    return this.limit;
  }

  public final int getSize() {
    return super.size();
  }

  @Override
  public final int size() {
    return getSize();
  }

  public LimitQueue(int i) {
    super();
    this.limit = i;
  }

  @Override
  public final E remove(int i) {
    return (E) removeAt(i);
  }

  public final Object removeAt(int i) {
    return super.remove(i);
  }

  // Drops the oldest element when the queue is already at its limit.
  @Override
  public final boolean offer(E e) {
    // With limit 3 and three items, the oldest is polled so size stays 3; a limit of zero or less
    // leaves one item after each offer.
    if (size() >= this.limit) {
      poll();
    }
    return super.offer(e);
  }
}

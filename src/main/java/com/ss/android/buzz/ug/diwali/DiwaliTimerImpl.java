/*
 * Implements Preloadable; prefetch returns immediately without doing any work.
 */
package com.ss.android.buzz.ug.diwali;

public final class DiwaliTimerImpl implements Preloadable {

  @Override public void prefetch() {
    //do nothing
  }
}

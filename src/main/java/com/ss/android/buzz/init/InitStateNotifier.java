/*
 * Marks InitState as initialized and wakes one thread waiting on its lock, doing nothing if the
 * flag is already set.
 */
package com.ss.android.buzz.init;

public final class InitStateNotifier implements Runnable {
  @Override
  public final void run() {
    if(!InitState.initialized) {
      try {
        synchronized (InitState.LOCK) {
          InitState.initialized = true;
          InitState.LOCK.notify();
        }
      } catch(Exception ex){
      }
      InitState.initialized = true;
    }
  }
}

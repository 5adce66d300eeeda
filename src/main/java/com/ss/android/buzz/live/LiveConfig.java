package com.ss.android.buzz.live;

/**
 * Declares no methods and exposes one shared Holder instance as HOLDER.
 */
public interface LiveConfig {

  Holder HOLDER = Holder.INSTANCE;

  final class Holder {
    public static final Holder INSTANCE = new Holder();
  }
}

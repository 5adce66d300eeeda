package com.ss.android.buzz.ug;

public interface SharedEntranceProvider {

  /**
   * Shared singleton holder.
   */
  final class SharedEntranceHolder {
    public static final SharedEntranceHolder INSTANCE = new SharedEntranceHolder();
  }

  /**
   * Interface fields are implicitly public static final, so every implementer shares this one
   * instance.
   */
  SharedEntranceHolder holder = SharedEntranceHolder.INSTANCE;

  /**
   * A default impl of the provider.
   */
  final class DefaultSharedEntranceProvider implements SharedEntranceProvider {

  }
}

/*
 * Creates plain threads named "MemoryWidget_" followed by the given name.
 */
package com.bytedance.memory.support;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
  public final String threadNamePrefix;

  public NamedThreadFactory(final String name) {
    this.threadNamePrefix = "MemoryWidget_"+ name;
  }

  @Override
  public Thread newThread(Runnable r) {
    // Every thread from one factory gets this exact name, with no counter appended.
    return new Thread(r, threadNamePrefix);
  }
}

/*
 * Runnable-style task interface, with EmptyTask as an implementation that does nothing.
 */
package com.bytedance.i18n.business.framework.legacy.service.imageloader;

public interface Task {

  void run();

  final class EmptyTask implements Task {

    public final void run() {}
  }
}

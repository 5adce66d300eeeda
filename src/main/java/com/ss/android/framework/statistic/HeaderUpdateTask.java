/*
 * Runnable that rebuilds the display header with AppLog.collectHeaderInfo and hands it to the
 * running sender; it does nothing before a sender exists.
 */
package com.ss.android.framework.statistic;

/** 用最新的header信息更新LogSender */
public final class HeaderUpdateTask implements Runnable {
  private final AppLog log;

  public HeaderUpdateTask(AppLog log) {
    this.log = log;
  }

  @Override
  public final void run() {
    if (log.mSender != null) {
      log.mSender.setHeader(AppLog.collectHeaderInfo(log.mContext));
    }
  }
}

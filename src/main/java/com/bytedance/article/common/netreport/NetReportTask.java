/*
 * Runnable that sends one traffic report for a fixed time range. It passes checkNetwork as the
 * sender's limitInWifi flag and gives no session ids.
 */
package com.bytedance.article.common.netreport;

import android.content.Context;

import com.bytedance.article.common.netreport.sender.NetReportSender;

public final class NetReportTask implements Runnable {
  private final Context context;
  private final long startTime;
  private final long endTime;
  private final boolean checkNetwork;

  public NetReportTask(Context context, long startTime, long endTime, boolean checkNetwork) {
    this.context = context;
    this.startTime = startTime;
    this.endTime = endTime;
    this.checkNetwork = checkNetwork;
  }

  @Override public final void run() {
    // Exceptions from the sender are printed and swallowed, so they do not reach the thread or
    // executor running this task; Errors are not caught.
    try {
      new NetReportSender(context).reportTraffic(startTime, endTime, checkNetwork, null);
    } catch (Exception exp) {
      exp.printStackTrace();
    }
  }
}

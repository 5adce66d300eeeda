/*
 * Pairs a push message model with its receive time, under the Gson keys shown.
 */
package com.ss.android.application.app.notify.model;

import com.google.gson.annotations.SerializedName;

public final class PushRecord {
  @SerializedName("message_receive_time")
  public long messageReceiveTime;
  // message model
  @SerializedName("message_model")
  public PushMessageModel model;
}

package com.ss.android.application.article.buzzad.event;

import com.google.gson.annotations.SerializedName;
import com.ss.android.framework.statistic.event.V3Event;

/** Ad events as static inner classes. */
public final class AdEvents {

  /** An event which is coupled with an advertisement. */
  public static abstract class AdEvent extends V3Event {
    @SerializedName("_ad_flag")
    public final int mAdFlag;

    public AdEvent() {
      // Every ad event serializes _ad_flag as 1; subclasses cannot reassign this final field.
      mAdFlag = 1;
    }
  }

}

/*
 * Gson-mapped daily state of the feed entrance: when it was set, whether it may show today, and
 * whether it has shown with animation.
 */
package com.ss.android.buzz.ug;

import com.google.gson.annotations.SerializedName;

public final class PreFeedEntranceState {

  @SerializedName("pre_feed_entrance_state_set_time")
  public long preFeedEntranceStateSetTime;

  @SerializedName("today_feed_entrance_can_show")
  public boolean todayFeedEntranceCanShow = true;

  /**
   * The JSON key differs from the field name; keep the key to stay readable against stored data.
   */
  @SerializedName("pre_feed_entrance_has_show_set_time")
  public long preFeedEntranceHasShowWithAnimationTime;

  @SerializedName("today_feed_entrance_has_show")
  public boolean todayFeedEntranceHasShowWithAnimation;
}

/*
 * Gson model of one subscribable source from the subscription list JSON. SubscribeManagerBase keys
 * it by source_id and reads and writes has_subscribed.
 */
package com.ss.android.application.subscribe;

import com.google.gson.annotations.SerializedName;

public class SubscribeSource {
  @SerializedName("a")
  public String extra;
  @SerializedName("description")
  public String description;
  /**
   * isSubscribed treats only 1 as subscribed; replaceSubscribed and addSubscription set it to 1,
   * and removeSubscription sets it to 0.
   */
  @SerializedName("user_subscription")
  public int has_subscribed;
  @SerializedName("hide_follow_button")
  public int hide_follow_button;
  @SerializedName("icon_url")
  public String icon_url;
  /**
   * Key of this source in SubscribeManagerBase.subscribedSources.
   */
  @SerializedName("source_id")
  public long source_id;
  @SerializedName("source_name")
  public String source_name;
  @SerializedName("user_auth_info")
  public String authInfos;
  @SerializedName("follow_count")
  public long followCount;
  @SerializedName("post_count")
  public long postCount;
  @SerializedName("profile_url")
  public String profileUrl;
  /** The label shown for the source (a follow model's label), not part of the fetched JSON. */
  public transient String userName;

  /**
   * Lists the description, icon URL, id, name and subscription flag for logging.
   */
  @Override
  public String toString() {
    return "[description: " + this.description + ", iconUrl: " + this.icon_url + ", sourceId: " + this.source_id + ", sourceName: " + this.source_name + ", hasSubscribed: " + this.has_subscribed + "]";
  }
}

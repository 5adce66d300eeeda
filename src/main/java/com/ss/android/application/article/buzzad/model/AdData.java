/*
 * Gson model of a full ad packet. Top-level ids and logging strings sit beside nested objects for
 * shared data, label, the ad model, button colors, dislike and report reason lists, and SDK data.
 * The nested AdCommonData repeats an ad id and label and carries the placement config and the fill
 * strategy.
 */
package com.ss.android.application.article.buzzad.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This class represents the full ad data packet.
 */
public final class AdData {
  @SerializedName("common_data")
  public AdCommonData commonData;

  @SerializedName("label")
  public AdLabel label;

  @SerializedName("placement_id")
  public String placementId;

  @SerializedName("ad_id")
  public long adId;

  @SerializedName("impr_id")
  public String imprId;

  @SerializedName("log_extra")
  public String logExtra;

  @SerializedName("log_pb")
  public String logPb;

  @SerializedName("ad_data")
  public AdModel bytedanceAd;

  @SerializedName("call_to_action_color")
  public AdButtonColor callToActionColor;

  @SerializedName("dislike_reasons")
  public List<AdDislikeAndReportReason> dislikeReasons;

  @SerializedName("report_reasons")
  public List<AdDislikeAndReportReason> reportReasons;

  @SerializedName("sdk_data")
  public AdSdkData sdkData;

  public static final class AdCommonData {
    @SerializedName("ad_id")
    public long adId;

    @SerializedName("label")
    public String label;

    /**
     * Although the key is log_extra, here Gson parses it into an AdPlacementConfig object, while
     * the outer logExtra under the same key is a plain String.
     */
    @SerializedName("log_extra")
    public AdPlacementConfig logExtra;

    @SerializedName("placement_type")
    public List<String> placementType;

    @SerializedName("fill_strategy")
    public AdFillStrategy fillStrategy;
  }

  /** Colors of the call to action button. */
  public static final class AdButtonColor {
    @SerializedName("text")
    public String text;

    @SerializedName("border")
    public String border;
  }

  public static final class AdLabel {
    @SerializedName("text")
    public String text;

    @SerializedName("style")
    public int style;
  }
}

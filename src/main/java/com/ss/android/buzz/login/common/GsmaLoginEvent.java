/*
 * Event payload for a login attempt, named gsma_login_result, whose public fields map to JSON keys
 * through Gson's SerializedName. The boxed Integer, Long and Double fields start as null, and Gson
 * by default leaves null fields out of its output. mGSMALoginFailed starts as false, and mSubType
 * starts as OTP.
 */
package com.ss.android.buzz.login.common;

import com.google.gson.annotations.SerializedName;
import com.ss.android.framework.statistic.event.ChannelEventParams;

public final class GsmaLoginEvent extends ChannelEventParams {

  /**
   * Starts as OTP, so the sub type is sent as OTP unless a caller assigns another value.
   */
  @SerializedName("sub_type")
  public String mSubType = "OTP";

  @SerializedName("operator")
  public Integer mOperator;

  @SerializedName("api_duration")
  public Long mApiDuration;

  @SerializedName("gsma_duration")
  public Long mGSMADuration;

  @SerializedName("token_duration")
  public Long mTokenDuration;

  @SerializedName("result")
  public String mLoginResult;

  @SerializedName("error_step")
  public String mStep;

  @SerializedName("error_code")
  public Integer mErrorCode;

  @SerializedName("error_string")
  public String mErrorString;

  /**
   * A primitive boolean, so unlike the boxed fields it is always written, as false when never set.
   */
  @SerializedName("gsma_login_failed")
  public boolean mGSMALoginFailed;

  @SerializedName("login_from")
  public String mLoginFrom;

  @SerializedName("login_type")
  public String mLoginType;

  @SerializedName("category_name")
  public String mCategoryName;

  @SerializedName("item_id")
  public String mItemId;

  @SerializedName("latitude")
  public Double mLatitude;

  @SerializedName("longitude")
  public Double mLongitude;

  /**
   * The field is named mCity, but it is written under the location key.
   */
  @SerializedName("location")
  public String mCity;

  @SerializedName("rd_event_trace")
  public String mEventTrace;

  @SerializedName("article_sub_class")
  public String mArticleSubClass;

  @SerializedName("article_class")
  public String mArticleClass;

  @SerializedName("group_id")
  public String mGroupId;

  @Override
  public String getTagName() {
    return "gsma_login_result";
  }
}

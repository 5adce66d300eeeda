package com.ss.android.buzz.home.category.follow.kolrecommend.data;

import com.google.gson.annotations.SerializedName;
import com.ss.android.buzz.BuzzUser;

import java.util.LinkedList;

public final class KolRecommendResponse {

  @SerializedName("following_count")
  public long followCount;
  @SerializedName("show_as_expand")
  public boolean mExpandKOLList;
  @SerializedName("has_more")
  public boolean mHasMore;
  @SerializedName("offset")
  public int mOffSet;
  @SerializedName("session_impr_id")
  public long sessionImprId;
  @SerializedName("user_categories_info")
  public UserCategoriesInfo userCategoriesInfo;
  @SerializedName("users")
  public final LinkedList<BuzzUser> mRecommendKOLs = new LinkedList<>();
  /**
   * Stays -1 when the JSON has no impr_id field.
   */
  @SerializedName("impr_id")
  public long imprId = -1L;
  /**
   * transient keeps pendingEvents out of Gson parsing and output.
   */
  public transient LinkedList<Object> pendingEvents = new LinkedList<>();
}

/*
 * Gson model that maps the JSON keys named in each SerializedName onto string count fields plus a
 * list of categories.
 */
package com.ss.android.application.article.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class UnreadCounts {

  @SerializedName("category")
  public ArrayList<String> categories;

  @SerializedName("update_count")
  public String mUpdateCount;

  @SerializedName("message")
  public String mMessageCount;

  @SerializedName("digg")
  public String mDiggCount;

  @SerializedName("income")
  public String mIncomeCount;

  @SerializedName("mentioned")
  public String mMentionCount;

  @SerializedName("other")
  public String mOtherCount;

  @SerializedName("tpoint_count")
  public String tpoinitAmount;

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    // Prints only some fields, labels mMessageCount as comment, and leaves out categories,
    // mentioned and other; null fields print as null.
    builder.append(getClass().getSimpleName()).append(" = {").append("\n");
    builder.append("update_count").append(" = ").append(mUpdateCount).append(",\n");
    builder.append("comment").append(" = ").append(mMessageCount).append(",\n");
    builder.append("digg").append(" = ").append(mDiggCount).append(",\n");
    builder.append("income").append(" = ").append(mIncomeCount).append(",\n").append("tpoint_count")
        .append(" = ").append(tpoinitAmount).append("}");
    return builder.toString();
  }
}

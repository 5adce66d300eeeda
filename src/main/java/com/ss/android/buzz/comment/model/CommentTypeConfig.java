/*
 * Pair of ints that Gson maps to and from the JSON keys "1" for user and "2" for article.
 */
package com.ss.android.buzz.comment.model;

import com.google.gson.annotations.SerializedName;

public final class CommentTypeConfig {
  @SerializedName("1")
  public final int user;
  @SerializedName("2")
  public final int article;

  public CommentTypeConfig(int userValue, int articleValue) {
    this.user = userValue;
    this.article = articleValue;
  }
}

package com.ss.android.application.article.buzzad.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** This is data for what order we fill ads in. */
public final class AdFillStrategy {

  @SerializedName("gender")
  public int gender;

  @SerializedName("display_sort")
  public List<Integer> displaySort;

  /**
   * Unlike the flat displaySort and separatedPreloadSort, preloadSort is a list of integer groups.
   */
  @SerializedName("preload_sort")
  public List<List<Integer>> preloadSort;

  @SerializedName("separated_preload_sort")
  public List<Integer> separatedPreloadSort;
}

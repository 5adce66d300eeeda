/*
 * Gson-mapped placement settings carried inside an ad's common data.
 */
package com.ss.android.application.article.buzzad.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A placement configuration stored in an ad. */
public final class AdPlacementConfig {
  @SerializedName("ad_slot_type")
  public String adSlotType;

  @SerializedName("placement_type")
  public List<String> placementType;

  @SerializedName("rit")
  public int rit;

  /**
   * Accepts either the spaced key or first_refresh when reading, and Gson writes it back under
   * "First Refresh"; fillSort below works the same way.
   */
  @SerializedName(value = "First Refresh", alternate = "first_refresh")
  public int firstRefresh;

  @SerializedName(value = "Fill Sort", alternate = "fill_sort")
  public String fillSort;

  @SerializedName("display_sort")
  public List<Integer> displaySort;

  @SerializedName("preload_sort")
  public List<List<Integer>> preloadSort;
}

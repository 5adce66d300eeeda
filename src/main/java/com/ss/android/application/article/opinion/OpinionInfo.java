/*
 * Gson-mapped opinion data: the JSON key entries fills the entities list, and icon fills icon.
 */
package com.ss.android.application.article.opinion;

import java.util.ArrayList;

public final class OpinionInfo {
  @com.google.gson.annotations.SerializedName("entries")
  public ArrayList<String> entities;

  @com.google.gson.annotations.SerializedName("icon")
  public String icon;
}

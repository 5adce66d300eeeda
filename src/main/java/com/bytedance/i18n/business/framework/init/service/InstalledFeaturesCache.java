/*
 * Gson-mapped installed feature names with a version code; these fields have no initializers, so
 * an absent set stays null.
 */
package com.bytedance.i18n.business.framework.init.service;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

public final class InstalledFeaturesCache {

  @SerializedName("versionCode")
  public int mVersionCode;

  @SerializedName("installed_features")
  public Set<String> mInstalledFeatures;
}

/*
 * Gson field mapping for feature install state. When a key is absent, versionCode keeps -1 and
 * each set stays an empty HashSet.
 */
package com.bytedance.i18n.business.framework.init.service;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.Set;

public final class FeatureInstallConfig {

  @SerializedName("versionCode")
  public int mVersionCode = -1;

  @SerializedName("deferred_installed_features")
  public Set<String> mDeferredInstalledFeatures = new HashSet<>();

  @SerializedName("uninstalled_legacy_features")
  public Set<String> mUnInstalledLegacyFeatures = new HashSet<>();
}

package com.bytedance.i18n.business.framework.init.service;

import android.content.Context;

/**
 * Loader of the dynamically delivered player libraries (see PlayerDynamicFeatureHelper): the
 * feature is requested by initialize, loaded by install once installed.
 */
public interface ProcessChecker {

  /** True once the player libs have been loaded. */
  boolean isReady();

  /** True if the player libs feature is installed. */
  boolean isInstalled();

  /** Loads the installed libs; true on success. */
  boolean install(Context context);

  /** Requests the feature download; the libs are loaded when it completes. */
  void initialize(Context context);
}

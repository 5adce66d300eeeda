/*
 * Fallback DynamicFeatureManager that answers false for every FragmentManager host, so the feature
 * is never reported as supported.
 */
package com.bytedance.i18n.business.largeimage.service;

import androidx.fragment.app.FragmentManager;

public final class DefaultLargeImageChecker implements DynamicFeatureManager {
  @Override
  public boolean isSupported(FragmentManager host)
  {
    return false;
  }
}

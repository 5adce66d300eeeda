/*
 * Contract that reports, for a given FragmentManager host, whether a feature is supported there.
 */
package com.bytedance.i18n.business.largeimage.service;

import androidx.fragment.app.FragmentManager;

public interface DynamicFeatureManager {
  boolean isSupported(FragmentManager host);
}

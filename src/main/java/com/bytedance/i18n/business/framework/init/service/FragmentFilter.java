package com.bytedance.i18n.business.framework.init.service;

import androidx.fragment.app.Fragment;

/**
 * Returns true to keep a fragment, false to filter it out.
 */
public interface FragmentFilter {

  /**
   * Finds out if argumented fragment is not filtered.
   *
   * @param fragment Fragment
   * @return Function result
   */
  boolean accept(Fragment fragment);
}

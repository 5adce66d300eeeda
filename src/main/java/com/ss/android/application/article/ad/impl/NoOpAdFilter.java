/*
 * AdFilter that returns false from both checks for every input, so nothing counts as allowed and
 * nothing counts as blocked.
 */
package com.ss.android.application.article.ad.impl;

import android.content.Context;

import com.ss.android.application.article.ad.AdFilter;

public final class NoOpAdFilter implements AdFilter {
  @Override
  public final boolean isAllowed(Context paramContext, String paramString) {
    return false;
  }
  
  @Override
  public final boolean isBlocked(Context paramContext, String paramString) {
    return false;
  }
}

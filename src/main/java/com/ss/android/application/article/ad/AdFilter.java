/*
 * Two separate checks of a string for a Context: allowed and blocked.
 */
package com.ss.android.application.article.ad;

import android.content.Context;

public interface AdFilter {
  boolean isAllowed(Context paramContext, String paramString);
  
  boolean isBlocked(Context paramContext, String paramString);
}

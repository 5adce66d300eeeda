/*
 * Gives the AdConfig for a given Android Context.
 */
package com.ss.android.application.article.ad;

import android.content.Context;

public interface AdConfigProvider {
  AdConfig getConfig(Context paramContext);
}

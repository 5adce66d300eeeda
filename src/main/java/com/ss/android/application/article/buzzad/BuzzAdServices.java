/*
 * Resolves the ad click listener and the ad event reporter by asking ServiceRegistry.getFirst for
 * an implementation of each interface. Each getter looks it up again on every call and caches
 * nothing.
 */
package com.ss.android.application.article.buzzad;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.article.ad.AdClickListener;
import com.ss.android.application.article.ad.AdEventReporter;

/**
 * Looks up the ad services from the {@link ServiceRegistry}.
 */
public final class BuzzAdServices {

  public static final AdClickListener getPrimaryService() {

    AdClickListener primaryService =
        ServiceRegistry.getFirst(AdClickListener.class);
    return primaryService;
  }

  public static final AdEventReporter getSecondaryService() {
    AdEventReporter secondaryService =
        ServiceRegistry.getFirst(AdEventReporter.class);
    return secondaryService;
  }
}

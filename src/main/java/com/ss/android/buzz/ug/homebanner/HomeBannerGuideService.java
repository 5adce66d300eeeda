/*
 * Implements DiwaliTimer and takes the first HomeBannerGuideDao registered in ServiceRegistry when
 * constructed.
 */
package com.ss.android.buzz.ug.homebanner;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.buzz.ug.diwali.DiwaliTimer;

public final class HomeBannerGuideService implements DiwaliTimer {
    public final HomeBannerGuideDao dao = ServiceRegistry.getFirst(HomeBannerGuideDao.class);
}

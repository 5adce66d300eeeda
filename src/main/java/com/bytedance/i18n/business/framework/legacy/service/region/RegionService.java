package com.bytedance.i18n.business.framework.legacy.service.region;

/** Tells whether the app runs in a legacy region (which picks the copyright contact address). */
public interface RegionService {
    boolean isLegacyRegion();
}

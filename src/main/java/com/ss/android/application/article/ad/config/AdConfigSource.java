package com.ss.android.application.article.ad.config;

import com.ss.android.framework.migration.PreferenceStore;

import java.util.List;

/**
 * Each getter exposes one preference property. setConfig takes an untyped object, so the
 * implementation decides which type it accepts.
 */
public interface AdConfigSource {
    PreferenceStore.BooleanProperty getBannerAdConfig();

    PreferenceStore.BooleanProperty getDetailAdConfig();

    PreferenceStore.BooleanProperty getFeedAdConfig();

    PreferenceStore.IntProperty getPopupAdConfig();

    PreferenceStore.BooleanProperty getProfileAdConfig();

    PreferenceStore.BooleanProperty getReportConfig();

    PreferenceStore.BooleanProperty getSearchAdConfig();

    PreferenceStore.BooleanProperty getSplashAdConfig();

    PreferenceStore.ObjectProperty<List<String>> getTrackingDomains();

    PreferenceStore.BooleanProperty getVideoAdConfig();

    /** When an ad was last shown in the feed (milliseconds; 0: never). */
    PreferenceStore.LongProperty getLastShowTime();

    /** The categories whose feed carries draw ads. */
    PreferenceStore.ObjectProperty<List<String>> getDrawAdCategories();

    /** A refreshed feed drops its ads. */
    PreferenceStore.BooleanProperty getRemoveAdOnRefresh();

    /** Ad videos are preloaded (on Wi-Fi; on 4G as the two settings below allow). */
    PreferenceStore.BooleanProperty getVideoPreloadEnable();

    PreferenceStore.BooleanProperty getFeedAdPreloadIn4G();

    PreferenceStore.BooleanProperty getDrawAdPreloadIn4G();

    /** Horizontal immersive ad videos play in the full-screen layer (AdFullscreenVideoView). */
    Boolean isNewPatternEnabled();

    /** Ads whose media is restricted may show it. */
    boolean isRestrictedMediaAllowed();

    void setConfig(Object obj);

    /** The user's ad tracking choice. */
    AdTracking getAdTracking();

    interface AdTracking {
        /** Ads may be personalized (the user has not limited ad tracking). */
        void setPersonalizedAdsEnabled(Boolean enabled);
    }
}

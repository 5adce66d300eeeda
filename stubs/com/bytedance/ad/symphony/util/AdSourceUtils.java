// Stand-in for the ad SDK's ad source checks (which network an ad came from); the ad SDK is not
// rebuilt: it serves no ads, so no ad comes from Facebook or carries restricted media.
package com.bytedance.ad.symphony.util;

import com.bytedance.ad.symphony.ad.base.BaseAd;

public final class AdSourceUtils {
    private AdSourceUtils() {
    }

    public static boolean isFacebookNativeAd(BaseAd ad) {
        return false;
    }

    public static boolean isFacebookBannerAd(BaseAd ad) {
        return false;
    }

    public static boolean isRestrictedMediaAd(BaseAd ad) {
        return false;
    }
}

// Stand-in for the ad SDK's ad types; the ad SDK is not rebuilt (no ad ever loads).
package com.bytedance.ad.symphony.ad.model;

/** An ad the SDK serves; a MediaAd is one that plays media (a video) in its view. */
public interface SymphonyAd {
    interface MediaAd extends SymphonyAd {
    }
}

// Stand-in for the ad SDK's native ad content (its media); the ad SDK is not rebuilt.
package com.bytedance.ad.symphony.ad.nativead;

public interface NativeAdContent {
}

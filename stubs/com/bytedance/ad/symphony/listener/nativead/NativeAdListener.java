// Stand-in for the ad SDK's native ad listener; the ad SDK is not rebuilt (no ad ever loads).
package com.bytedance.ad.symphony.listener.nativead;

public interface NativeAdListener {
}

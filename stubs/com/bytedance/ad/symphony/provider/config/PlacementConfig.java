// Stand-in for the ad SDK's placement config (an ad slot's setup); the ad SDK is not rebuilt.
package com.bytedance.ad.symphony.provider.config;

public interface PlacementConfig {
}

// Stand-in for the ad SDK's ad platform (the network an ad came from); the ad SDK is not rebuilt.
package com.bytedance.ad.symphony.model;

public enum AdPlatform {
    NONE
}

package com.bytedance.ad.symphony.ad.base;

/** An ad unit of the ad SDK (bound to a placement by AdRegistry.bind). */
public interface BaseAd {
}

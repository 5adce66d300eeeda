package com.bytedance.ad.symphony.ad.model;

import com.bytedance.ad.symphony.ad.nativead.NativeAd;

/** A native ad without content (what a scene without ads binds). */
public class BaseNativeAd implements NativeAd {
}

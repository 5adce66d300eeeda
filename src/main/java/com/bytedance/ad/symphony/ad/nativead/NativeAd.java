package com.bytedance.ad.symphony.ad.nativead;

import com.bytedance.ad.symphony.ad.base.BaseAd;

/** A native (in-feed) ad whose data the app renders itself. */
public interface NativeAd extends BaseAd {
}

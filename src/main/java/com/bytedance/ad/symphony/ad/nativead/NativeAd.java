/*
 * Describes an ad the app lays out itself: its getters give the creative's platform, texts, icon
 * URL, advertiser and image size for drawing. The view methods hand the app's container, and
 * chosen views inside it, to the ad, and setAdListener attaches a NativeAdListener.
 */
package com.bytedance.ad.symphony.ad.nativead;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ad.symphony.ad.base.BaseAd;
import com.bytedance.ad.symphony.listener.nativead.NativeAdListener;
import com.bytedance.ad.symphony.model.AdPlatform;

import java.util.List;

/** A native (in-feed) ad whose data the app renders itself. */
public interface NativeAd extends BaseAd {
    AdPlatform getPlatform();

    String getTitle();

    String getDescription();

    String getCallToAction();

    String getIconUrl();

    String getAdvertiser();

    boolean isVideoAd();

    int getImageWidth();

    int getImageHeight();

    NativeAdContent getContent();

    boolean isLoaded();

    void unregisterView(ViewGroup viewGroup);

    void registerView(ViewGroup viewGroup);

    void setAdListener(NativeAdListener listener);

    boolean isAvailable(boolean z);

    void bindView(ViewGroup viewGroup, int i);

    void registerViewForInteraction(ViewGroup viewGroup, View view, List<View> list);
}

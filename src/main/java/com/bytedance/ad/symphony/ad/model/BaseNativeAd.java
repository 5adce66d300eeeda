/*
 * Native ad with no content, satisfying NativeAd: platform NONE, empty text, zero image size and a
 * null content. isLoaded and isAvailable both answer false, and the register, bind and listener
 * methods do nothing, so it holds no view or listener and needs no release.
 */
package com.bytedance.ad.symphony.ad.model;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ad.symphony.ad.nativead.NativeAd;
import com.bytedance.ad.symphony.ad.nativead.NativeAdContent;
import com.bytedance.ad.symphony.listener.nativead.NativeAdListener;
import com.bytedance.ad.symphony.model.AdPlatform;

import java.util.List;

/** A native ad without content (what a scene without ads binds): never loaded, shows nothing. */
public class BaseNativeAd implements NativeAd {
    @Override
    public AdPlatform getPlatform() {
        return AdPlatform.NONE;
    }

    @Override
    public String getTitle() {
        // Every text getter returns an empty string, not null.
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getCallToAction() {
        return "";
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getAdvertiser() {
        return "";
    }

    @Override
    public boolean isVideoAd() {
        return false;
    }

    @Override
    public int getImageWidth() {
        return 0;
    }

    @Override
    public int getImageHeight() {
        return 0;
    }

    @Override
    public NativeAdContent getContent() {
        // The only getter here that returns null.
        return null;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void unregisterView(ViewGroup viewGroup) {
    }

    @Override
    public void registerView(ViewGroup viewGroup) {
    }

    @Override
    public void setAdListener(NativeAdListener listener) {
    }

    @Override
    public boolean isAvailable(boolean z) {
        // False whatever the flag.
        return false;
    }

    @Override
    public void bindView(ViewGroup viewGroup, int i) {
    }

    @Override
    public void registerViewForInteraction(ViewGroup viewGroup, View view, List<View> list) {
    }
}

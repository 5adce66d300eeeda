/*
 * An AdHolder whose NativeAd methods all forward to getProxy(), reaching the proxy set through
 * setProxy or, before one is set, a result of createProxy. Subclasses still supply createProxy and
 * the two event-parameter maps; the forwarding methods are final. Because getProxy doesn't cache,
 * forwarded calls on a holder with no proxy set each call createProxy again. If that returns a new
 * object each time, setAdListener, registerView and later reads land on different ads.
 */
package com.ss.android.application.article.ad.model.data;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ad.symphony.ad.nativead.NativeAd;
import com.bytedance.ad.symphony.ad.nativead.NativeAdContent;
import com.bytedance.ad.symphony.listener.nativead.NativeAdListener;
import com.bytedance.ad.symphony.model.AdPlatform;

import java.util.List;

public abstract class DelegatingAdModel extends AdHolder<NativeAd> implements NativeAd {
    @Override
    public final AdPlatform getPlatform() {
        return getProxy().getPlatform();
    }

    @Override
    public final String getTitle() {
        return getProxy().getTitle();
    }

    @Override
    public final String getDescription() {
        return getProxy().getDescription();
    }

    @Override
    public final String getCallToAction() {
        return getProxy().getCallToAction();
    }

    @Override
    public final String getIconUrl() {
        return getProxy().getIconUrl();
    }

    @Override
    public final String getAdvertiser() {
        return getProxy().getAdvertiser();
    }

    @Override
    public final boolean isVideoAd() {
        return getProxy().isVideoAd();
    }

    @Override
    public final int getImageWidth() {
        return getProxy().getImageWidth();
    }

    @Override
    public final int getImageHeight() {
        return getProxy().getImageHeight();
    }

    @Override
    public final NativeAdContent getContent() {
        return getProxy().getContent();
    }

    @Override
    public final boolean isLoaded() {
        return getProxy().isLoaded();
    }

    @Override
    public final void unregisterView(ViewGroup viewGroup) {
        // Goes to the proxy current at this call; after setProxy swaps it, this reaches the new
        // proxy rather than the one registerView used.
        getProxy().unregisterView(viewGroup);
    }

    @Override
    public final void registerView(ViewGroup viewGroup) {
        getProxy().registerView(viewGroup);
    }

    @Override
    public final void setAdListener(NativeAdListener listener) {
        // The listener is attached to the current proxy only, and a later setProxy does not move
        // it to the new one.
        getProxy().setAdListener(listener);
    }

    @Override
    public final boolean isAvailable(boolean z) {
        return getProxy().isAvailable(z);
    }

    @Override
    public final void bindView(ViewGroup viewGroup, int i) {
        getProxy().bindView(viewGroup, i);
    }

    @Override
    public final void registerViewForInteraction(ViewGroup viewGroup, View view, List<View> list) {
        ((NativeAd) getProxy()).registerViewForInteraction(viewGroup, view, list);
    }
}

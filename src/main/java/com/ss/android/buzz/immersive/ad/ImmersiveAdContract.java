/*
 * Pairs the ad card's view and presenter contracts. The view, bound to an ImmersiveAdPresenter
 * through the generic card View contract, exposes visibility, loading and refresh controls. The
 * presenter adds click, impression and bound-data callbacks to the generic card presenter.
 */
package com.ss.android.buzz.immersive.ad;

import com.bytedance.article.common.impression.ImpressionHost;
import com.ss.android.buzz.feed.ad.AdFeedCard;
import com.ss.android.buzz.feed.ad.item.BuzzFeedAdItem;
import com.ss.android.buzz.feed.ad.view.AdView;
import com.ss.android.buzz.feed.card.BuzzCardPresenterContract;

public interface ImmersiveAdContract {

    public interface ImmersiveAdView extends ImpressionHost, AdView, BuzzCardPresenterContract.View<BuzzFeedAdItem, AdFeedCard, ImmersiveAdPresenter> {
        boolean isVisible();

        void refreshAd();

        void setLoading(boolean loading);

        void setViewVisible(boolean visible);
    }

    public interface ImmersiveAdPresenter extends BuzzCardPresenterContract.Presenter<BuzzFeedAdItem, AdFeedCard> {
        void onAdClick();

        void onAdImpression();

        void onDataBound(Object data);
    }
}

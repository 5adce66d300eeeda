package com.ss.android.buzz.feed.card.luckybanner;

import android.content.Context;

import com.ss.android.buzz.feed.card.BuzzCardPresenterContract;

/**
 * The feed's lucky-draw banner card: a banner picture with a title, a subtitle and a button, each
 * opening the banner's link.
 */
public interface BuzzFeedBannerContract {

    interface IPresenter extends BuzzCardPresenterContract.Presenter<BuzzFeedBannerData, BuzzFeedBannerConfig> {
        void onTopicClick(String url);

        void onBannerClick(String position, Context context, BuzzFeedBannerData data);
    }

    interface IView extends BuzzCardPresenterContract.View<BuzzFeedBannerData, BuzzFeedBannerConfig, IPresenter> {
    }
}

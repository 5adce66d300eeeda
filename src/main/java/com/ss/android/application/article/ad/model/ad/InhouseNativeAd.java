package com.ss.android.application.article.ad.model.ad;

import com.ss.android.application.article.ad.model.data.AdData;

/** A native ad served by the app's own ad network: it carries its ad data and a label. */
public interface InhouseNativeAd extends AdData {
    String getLabel();

    /** The ad card's head was tapped (BuzzAdUserHeadPresenter.onStart hands the tap to its ad). */
    void onPresenterStart();

    /** Whether a DSP (outside demand) served this ad: the large ad views add its app's icon row. */
    boolean isDspAd();

    /** The call-to-action's text colour (as "#RRGGBB") before its colour change. */
    String getCtaTextColor();

    /** The call-to-action's background colour after its colour change. */
    String getCategory();

    /** The call-to-action's text colour after its colour change. */
    String getCreativeId();

    /** The call-to-action's border colour before its colour change (the immersive ad views). */
    String getAdTitle();

    /** The call-to-action's border colour after its colour change. */
    String getUrl();

    /** How long (ms) the call-to-action's colour change takes. */
    long getCreateTime();

    /** How many seconds after the ad gains focus its call-to-action changes colour (0: never). */
    int getPriority();

    /** How long (ms) the ad is shown (read when its comment button is tapped). */
    long getDisplayDuration();

    /** How many times the ad's video plays again before the immersive list moves on. */
    int getStyleType();
}

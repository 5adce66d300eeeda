package com.ss.android.application.article.ad.model.ad;

import com.ss.android.application.article.ad.model.data.AdData;

/** A native ad served by the app's own ad network: it carries its ad data and a label. */
public interface InhouseNativeAd extends AdData {
    String getLabel();

    /** The ad card's head was tapped (BuzzAdUserHeadPresenter.onStart hands the tap to its ad). */
    void onPresenterStart();
}

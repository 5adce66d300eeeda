/*
 * Adds a single refreshCover call to the shared video cover presenter contract; no view type is
 * declared here.
 */
package com.ss.android.buzz.immersive.component;

import com.ss.android.buzz.feed.component.mediacover.IBuzzVideoMediaContract;

public interface MediaCoverContract {

    public interface MediaCoverPresenter extends IBuzzVideoMediaContract.VideoCoverPresenter {
        void refreshCover();
    }
}

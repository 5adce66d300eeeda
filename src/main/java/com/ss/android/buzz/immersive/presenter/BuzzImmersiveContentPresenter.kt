/*
 * Immersive variant of the content presenter. It passes its arguments to ContentPresenter and also
 * exposes them as public properties.
 */
package com.ss.android.buzz.immersive.presenter

import com.ss.android.buzz.feed.component.content.BuzzContentContract
import com.ss.android.buzz.feed.component.content.ContentConfig
import com.ss.android.buzz.feed.component.content.ContentPresenter
import com.ss.android.buzz.immersive.component.ContentContract
import com.ss.android.framework.statistic.event2.EventParams

class BuzzImmersiveContentPresenter(mView: ContentContract.ContentView, mEventParamHelper: EventParams, mConfig: ContentConfig) :
    ContentPresenter(mView as BuzzContentContract.ContentView, mEventParamHelper, mConfig), ContentContract.ContentPresenter {
        /**
         * Typed as the immersive ContentContract view, while the superclass holds the same object
         * cast to BuzzContentContract.ContentView.
         */
        val view: ContentContract.ContentView = mView
        val paramHelper: EventParams = mEventParamHelper
        val contentConfig: ContentConfig = mConfig
    }

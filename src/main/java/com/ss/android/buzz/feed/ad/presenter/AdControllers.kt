package com.ss.android.buzz.feed.ad.presenter

import com.ss.android.buzz.feed.ad.item.BuzzFeedAdItem

/** An immersive ad view's media presenters, one per kind of ad, kept for its later binds. */
class AdControllers {
    var inhouseController: AdMediaPresenter<BuzzFeedAdItem>? = null
    var sdkController: AdMediaPresenter<BuzzFeedAdItem>? = null
}

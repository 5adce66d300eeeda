package com.ss.android.buzz.feed.data

class ExtendDataModel (
    var tag: String? = null,
    var loading: Boolean,
    var hasMore: Boolean = false,
    var visible: Boolean,
    var startTime: Long = 0L,
    var endTime:Long
) {
    var label: String? = null
    var retryCount:Int = 0
    var showComments: Boolean = false
    var pageSize: Int = 0
    var enabled: Boolean = false
    var initialized:Boolean = true
    /** The request fell back from its first source (see StrategyDataProvider). */
    var fallbackOnStrategy: Boolean = false
    /** A superseded refresh still shows this data (FeedViewModel). */
    var forceUpdate: Boolean = false
    /** The response asks the feed to keep its push params (BuzzFeedFragment.clearPushGroupId). */
    var keepPushParams: Boolean = false

    init {
        // After construction tag is "" instead of null, until it is set again.
        if (tag == null) {
            tag = ""
        }
    }
}

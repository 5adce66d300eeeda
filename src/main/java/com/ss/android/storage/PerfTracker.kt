package com.ss.android.storage

/**
 * Launch timing of the current process: timestamps in ms, 0 until recorded.
 */
object PerfTracker {
    @JvmField var startTime = 0L
    @JvmField var startEndTime = 0L
    @JvmField var createTime = 0L
    @JvmField var createEndTime = 0L
    @JvmField var resumeTime = 0L
    @JvmField var resumeEndTime = 0L
    @JvmField var isCreating = true

    @JvmField var appCreateBegin = 0L
    @JvmField var appCreateEnd = 0L
    /** The main page's create, start and resume, as BuzzMainActivity records them. */
    var mainPageCreateBegin by this::createTime
    var mainPageCreateEnd by this::createEndTime
    var mainPageStartBegin by this::startTime
    var mainPageStartEnd by this::startEndTime
    var mainPageResumeBegin by this::resumeTime
    var mainPageResumeEnd by this::resumeEndTime
    @JvmField var feedPullBegin = 0L
    @JvmField var feedPullEnd = 0L
    @JvmField var feedDisplayBegin = 0L
    @JvmField var feedDisplayEnd = 0L

    /** Whether the first feed came from the cache instead of the network. */
    @JvmField var fromCache = false
    @JvmField var withSplashAd = false

    /** False once a gap shows the launch was interrupted, so the timing is not reported. */
    @JvmField var valid = true
    var reportEnabled by this::valid

    @JvmField var launchStartTime = 0L

    /** Simple names of the activities created during the launch, in order. */
    @JvmField val activities: MutableList<String> = mutableListOf()
}

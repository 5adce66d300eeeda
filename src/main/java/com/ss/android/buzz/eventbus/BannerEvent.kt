package com.ss.android.buzz.eventbus

/**
 * Posted when the home banner changes; a banner guide that is showing hides itself on it.
 */
class BannerEvent

package com.ss.android.buzz.feed.ad.view

/** A player layer that shows an ad's video in the feed's immersive list (its toolbar layers). */
interface AdFeedView

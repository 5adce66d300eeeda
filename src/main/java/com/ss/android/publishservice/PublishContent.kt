package com.ss.android.publishservice

/**
 * What was written in the publisher.
 */
class PublishContent(val text: String)

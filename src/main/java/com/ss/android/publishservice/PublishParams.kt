package com.ss.android.publishservice

/**
 * How the publisher's input panel is set up.
 */
class PublishParams

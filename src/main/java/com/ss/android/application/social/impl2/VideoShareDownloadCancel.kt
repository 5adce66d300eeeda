package com.ss.android.application.social.impl2

/**
 * The user cancelled the video download of a share, so callers can tell a cancel from a failure.
 */
class VideoShareDownloadCancel : Exception()

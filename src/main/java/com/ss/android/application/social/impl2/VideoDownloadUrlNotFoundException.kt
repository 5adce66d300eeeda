package com.ss.android.application.social.impl2

/**
 * Neither the share nor the server gave a url to download the shared video from.
 */
class VideoDownloadUrlNotFoundException : Exception()

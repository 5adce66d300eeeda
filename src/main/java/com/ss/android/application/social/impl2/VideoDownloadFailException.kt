/*
 * Exception holding its failure text in error rather than in its message.
 */
package com.ss.android.application.social.impl2

class VideoDownloadFailException(val error: String) : Exception()

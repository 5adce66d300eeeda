/*
 * Exception with no message, identified only by its type.
 */
package com.ss.android.application.social.impl2

class DownloadUnknownException(url: String) : Exception()

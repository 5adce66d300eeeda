/*
 * Exception carrying a numeric code alongside its message for callers to inspect.
 */
package com.ss.android.application.social.impl2

class GifShareException(val code: Int, msg: String) : Exception(msg)

/*
 * Unchecked exception holding only a message and an optional cause.
 */
package com.ss.android.buzz.parser

class CardVerifyException(
    message: String,
    t: Throwable? = null
) : RuntimeException(message, t)

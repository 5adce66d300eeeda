/*
 * Unchecked exception that takes a message and an optional cause.
 */
package com.ss.android.buzz.comment.likes

class LikeListException(msg: String, throwable: Throwable? = null) : RuntimeException(msg, throwable)

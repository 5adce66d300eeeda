/*
 * Unchecked error carrying the error type, cell type and list style of a parse failure.
 */
package com.ss.android.buzz.parser

class CardParseException(
    val errorType: Int,
    val cellType: Int,
    val listStyle: Int,
    message: String,
    t: Throwable? = null
) : RuntimeException(message, t)

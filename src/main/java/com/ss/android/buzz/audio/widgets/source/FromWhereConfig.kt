/*
 * Carries a source label, "default" when constructed without an argument.
 */
package com.ss.android.buzz.audio.widgets.source

class FromWhereConfig(
    val fromWhere: String = "default"
)

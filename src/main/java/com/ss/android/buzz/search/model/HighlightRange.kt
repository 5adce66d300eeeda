/*
 * Span of highlighted text, read from the JSON keys start_pos and end_pos.
 */
package com.ss.android.buzz.search.model

import com.google.gson.annotations.SerializedName

class HighlightRange(@SerializedName("start_pos") var start: Int? = 0, @SerializedName("end_pos") var end: Int? = 0)

/*
 * One correction word mapped by Gson: corrected text, query, start and end positions, and a word
 * type, all defaulting when absent.
 */
package com.ss.android.buzz.search.entity

import com.google.gson.annotations.SerializedName

class ErrCorrectWord(@SerializedName("text") var text: String = "", @SerializedName("query") var query: String = "",
                     @SerializedName("start_pos") var startPos: Int = 0,
                     @SerializedName("end_pos") var endPos: Int = 0,
                     @SerializedName("word_type") var wordType: Int = 0)

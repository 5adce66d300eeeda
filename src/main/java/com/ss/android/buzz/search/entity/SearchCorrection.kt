/*
 * Gson-mapped correction result: an optional list of correction words and a level defaulting to 0.
 */
package com.ss.android.buzz.search.entity

import com.google.gson.annotations.SerializedName

class SearchCorrection {

    @SerializedName("err_corrects")
    var list: List<ErrCorrectWord>? = null

    @SerializedName("correct_level")
    var level: Int = 0

    companion object {
    }
}

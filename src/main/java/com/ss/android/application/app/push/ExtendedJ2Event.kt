package com.ss.android.application.app.push

import com.google.gson.annotations.SerializedName

/** A page's statistics naming the view it shows ("View"), beside its source. */
open class ExtendedJ2Event : ExtendedIEvent() {
    @SerializedName("View")
    @JvmField
    var mView: String? = null
}

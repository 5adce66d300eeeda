/*
 * Gson model for the teen_mode_switch flag and the nullable teen_mode_password string.
 */
package com.ss.android.buzz.privacy

import com.google.gson.annotations.SerializedName

data class RestrictedModeModel(
    @SerializedName(value = "teen_mode_switch")
    var isRestricedMode : Boolean,
    @SerializedName(value = "teen_mode_password")
    var password : String?
)

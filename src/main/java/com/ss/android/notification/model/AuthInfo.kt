/*
 * Gson-mapped holder for an auth type string and its auth info.
 */
package com.ss.android.notification.model

import com.google.gson.annotations.SerializedName

class AuthInfo(

    @SerializedName("auth_type")
    var authType: String? = null,

    @SerializedName("auth_info")
    var authorInfo: String? = null
)

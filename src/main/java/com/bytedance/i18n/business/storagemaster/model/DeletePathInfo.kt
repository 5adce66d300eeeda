/*
 * One Gson-mapped entry naming a path to delete and whether it is internal.
 */
package com.bytedance.i18n.business.storagemaster.model

import com.google.gson.annotations.SerializedName

data class DeletePathInfo(
    @SerializedName("is_internal")
    val isInternal: Boolean? = null,
    @SerializedName("path")
    val path: String? = null)

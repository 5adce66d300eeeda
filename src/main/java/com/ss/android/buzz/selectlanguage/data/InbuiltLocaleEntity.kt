/*
 * Pairs a string key with a locale settings entity; Gson maps both fields by their annotated
 * names, and the class can also be Java-serialized.
 */
package com.ss.android.buzz.selectlanguage.data

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.locale.SettingLocaleEntity
import java.io.Serializable

class InbuiltLocaleEntity(
    @SerializedName("key") var key: String,
    @SerializedName("localeEntity") var localeEntity: SettingLocaleEntity
) : Serializable {
    fun afterDeserialize() {

    }

    fun tag(): String {
        return "IGsonCallBack"
    }
}

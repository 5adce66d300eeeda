/*
 * Acts as a language-switch gate backed by a recommended language stored in BuzzSPModel. reset()
 * asks the configured API for the language suited to the device's location and saves it.
 * isEnabled() reports whether any such value is stored, so it turns true once reset() has saved a
 * language.
 */
package com.ss.android.buzz.selectlanguage.data

import android.net.Uri
import android.text.TextUtils
import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.selectlanguage.LanguageSwitchGate
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider

class LanguageLocationRepository : LanguageSwitchGate {

    private val appConfig = ServiceRegistry.getFirst(ConfigHolder::class.java).config
    private val networkClient = NetworkClient.getDefault()

    override fun isEnabled(): Boolean {
        return !TextUtils.isEmpty(BuzzSPModel.recLanguage.value)
    }

    /**
     * Fetches the recommended language for the current location and stores it
     * when the response is successful and carries a language.
     */
    override fun reset() {
        // The address comes only from the config's base URL and API version; buildUpon() adds no
        // query parameters here.
        val url = Uri
            .parse(
                "${appConfig.baseUrl}/api/${appConfig.apiVersion}/location/get_language"
            ).buildUpon().toString()
        // Any failure in the request, in parsing or from a null parse result is swallowed, and the
        // stored language stays as it was.
        try {
            val json = networkClient.get(url)
            val gson = GsonProvider.getGson()
            val recommend = gson.fromJson(json, RecommendLanguageResponse::class.java)
            // A status other than 1, or an empty language, keeps the previous value.
            if (recommend.status == 1) {
                if (!TextUtils.isEmpty(recommend.language)) {
                    BuzzSPModel.recLanguage.set(recommend.language)
                }
            }
        } catch (e: Exception) {
        }
    }


}

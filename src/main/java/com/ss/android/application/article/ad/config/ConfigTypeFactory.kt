/*
 * Lazily supplies the Gson List<String> type token that AdConfigModel passes to its list
 * properties, creating a new ConfigListType on each create call.
 */
package com.ss.android.application.article.ad.config

import com.google.gson.reflect.TypeToken
import com.ss.android.framework.migration.PreferenceStore

class ConfigTypeFactory : PreferenceStore.Lazy<TypeToken<List<String>>>() {
    override fun create(): TypeToken<List<String>> {
        return ConfigListType()
    }
}

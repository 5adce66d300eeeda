package com.ss.android.application.article.ad.config

import com.ss.android.framework.migration.PreferenceStore

class ConfigTypeFactory : PreferenceStore.Lazy() {
    /**
     * Returns a new ConfigListType on every call.
     */
    override fun create(): Any {
        return ConfigListType()
    }
}

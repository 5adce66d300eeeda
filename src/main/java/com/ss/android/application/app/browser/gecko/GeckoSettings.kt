package com.ss.android.application.app.browser.gecko

import com.ss.android.application.ChannelConfig
import com.ss.android.application.app.browser.offline.WebOfflineConfig
import com.ss.android.framework.migration.PreferenceStore
import java.util.regex.Pattern

/**
 * The offline packages' switch and channels, as the server's channel config last gave them.
 */
class GeckoSettings private constructor() : PreferenceStore() {
    val enable = BooleanProperty("gecko_enable", false)
    val channels = StringProperty("gecko_channels", "")

    override fun getPrefName() = "gecko_settings"

    override fun getMigrationVersion() = 0

    override fun onMigrate(fromVersion: Int) {
    }

    fun update(config: ChannelConfig?) {
        enable.setValue(config?.enable == true)
        channels.setValue(config?.channels?.joinToString(",") ?: "")
    }

    companion object {
        @JvmField
        val instance = GeckoSettings()

        @JvmStatic
        fun getInstance() = instance
    }
}

/** The folder the packages unpack into, a sub-folder per channel. */
val offlineDir: String
    get() = WebOfflineConfig.GetOfflineRootPath()

/**
 * The page urls the packages stand in for: what follows "/feoffline/" is the channel's folder and
 * the file in it ("https://h5.example/h5/feoffline/feed/static/index.html").
 */
val offlinePatterns: List<Pattern> = listOf(Pattern.compile("^https?://[^?#]*?/feoffline/"))

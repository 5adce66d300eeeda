/*
 * Serves offline H5 resources to WebViews and drives Gecko channel updates. init starts
 * GeckoUpdater. Until its client exists, addChannel and setChannels skip their update check
 * through runIfOfflineReady, and isEnabled returns false.
 */
package com.ss.android

import android.content.Context
import android.webkit.WebResourceResponse
import com.ss.android.application.ChannelConfig
import com.ss.android.application.OfflineResourceManager
import com.ss.android.application.app.browser.gecko.GeckoSettings
import com.ss.android.application.app.browser.gecko.GeckoUpdater
import com.ss.android.application.app.browser.offline.WebOfflineConfig
import com.ss.android.application.app.browser.gecko.WebOfflineManager
import java.io.File

/***
 * H5离线化资源管理，包括离线资源请求
 */
public class OfflineWebResourceProvider : OfflineResourceManager {
    override fun getName(): String = WebOfflineConfig.GetOfflineRootPath()

    override fun hasChannel(channel: String): Boolean {
        // A channel counts as present when a path named after it exists under the offline root.
        return File("${WebOfflineConfig.GetOfflineRootPath()}/$channel").exists()
    }

    override fun shouldInterceptRequest(url: String?): WebResourceResponse? {
        // A null or blank URL and a missing offlineManager both yield null, which leaves the
        // request to normal loading.
        return if (url.isNullOrBlank()) {
            null
        } else {
            WebOfflineManager.offlineManager?.interceptRequest(url)
        }
    }

    override fun init(context: Context) {
        GeckoUpdater.start(context)
    }

    override fun addChannel(channel: String) {
        if (channel.isEmpty()) return
        runIfOfflineReady {
            GeckoUpdater.client.checkUpdate(channel)
        }
    }

    override fun setChannels(channels: List<String>) {
        if (channels.isEmpty()) return
        // The list is copied into a String array so it can be spread into the vararg checkUpdate,
        // so [a, b] becomes checkUpdate(a, b).
        val list = Array<String>(channels.size) { "" }
        java.util.ArrayList(channels).toArray(list)
        runIfOfflineReady {
            GeckoUpdater.client.checkUpdate(*list)
        }
    }

    override fun isEnabled(): Boolean {
        return GeckoUpdater.client != null
    }

    override fun setListener(config: ChannelConfig?) {
        GeckoSettings.getInstance().update(config)
    }
}

package com.ss.android.application.app.core

import android.content.Context
import com.bytedance.i18n.business.framework.init.service.PlayerControls
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi
import com.bytedance.i18n.business.framework.legacy.service.url.SettingsEndpoints
import com.bytedance.i18n.business.framework.push.service.PushSettingService
import com.bytedance.i18n.business.pathcleaner.config.PathCleanerConfigPref
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.OfflineResourceManager
import com.ss.android.application.app.core.settings.GlobalSettings
import com.ss.android.application.app.core.settings.SettingsGroupAction
import com.ss.android.application.app.display.DisplaySettings
import com.ss.android.application.app.display.DisplaySettingsBulkAction
import com.ss.android.application.article.share.base.ShareSettings
import com.ss.android.application.article.share.base.ShareSettingsBulkAction
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.FollowGuideModel
import com.ss.android.buzz.guide.GuideModel
import com.ss.android.buzz.topicdetail.tips.TipsGuideModel
import com.ss.android.buzz.ug.BuzzUgConfigModel
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.network.api.AbsApiThread
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.utils.GsonProvider
import org.json.JSONObject

/**
 * Fetches the app settings (AppSettings) from the server, parses them with the app's Gson and
 * hands them to each of [consumers]. A failed request or an unreadable answer hands on nothing,
 * so the stored settings stay as they are.
 */
class AppSettingsFetcher(private val context: Context) : AbsApiThread() {

    override fun run() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return
        }
        val settings = try {
            val response = JSONObject(ServiceRegistry.getFirst(HttpClientApi::class.java).fetch(SettingsEndpoints.appSettingsUrl))
            val data = response.optJSONObject("data")
            if (!isApiSuccess(response) || data == null) {
                return
            }
            GsonProvider.getGson().fromJson(data.toString(), AppSettings::class.java)
        } catch (e: Exception) {
            ExceptionReporter.reportException(e)
            return
        }
        handOn(settings)
    }

    companion object {
        /**
         * Who takes the fetched settings, in this order; each takes them as a bulk edit of its own
         * store where it writes one. Add a consumer here to have it take every fetch.
         */
        @JvmField
        val consumers: MutableList<(AppController, AppSettings) -> Unit> = mutableListOf(
            { app, settings -> BuzzModelConfig.bulk { SettingsWriter(app, settings)(it) } },
            { _, settings -> ServiceRegistry.getFirst(PushSettingService::class.java).fromAppSetting(settings) },
            { _, settings -> GlobalSettings.getInstance().bulk(SettingsGroupAction(GlobalSettings.getInstance(), settings)) },
            { _, settings -> DisplaySettings.instance.bulk(DisplaySettingsBulkAction(DisplaySettings.instance, settings)) },
            { _, settings -> ShareSettings.getInstance().bulk(ShareSettingsBulkAction(ShareSettings.getInstance(), settings)) },
            { app, settings -> FollowGuideModel.bulk { FollowGuideListener(app, settings)(it) } },
            { app, settings -> GuideModel.bulk { GuideSettingsListener(app, settings)(it) } },
            { app, settings -> TipsGuideModel.bulk { TopicDetailTipsListener(app, settings)(it) } },
            { app, settings -> PathCleanerConfigPref.INSTANCE2.bulk(PathCleanerAction(app, settings)) },
            { app, settings -> BuzzUgConfigModel.bulk(ShareConfigAction(app, settings)) },
            { app, settings -> BuzzModelConfig.bulk(LiveConfigAction(app, settings)) },
            { app, settings -> settings.shareTemplates?.let { app.shareTemplates = GsonProvider.getGson().toJson(it) } },
            { app, settings ->
                // The offline packages' channels; their client starts once the config turns it on.
                val offline = ServiceRegistry.getFirst(OfflineResourceManager::class.java)
                offline.setListener(settings.geckoSetting)
                offline.init(app.appContext ?: BaseApplication.getInstance())
            },
            { _, settings -> ServiceRegistry.iterator(InitCallback::class.java).forEach { it.onInitDone(settings) } },
            // The cold-start config's cache (font, search page, device service, X2C inflate mode).
            { _, settings -> ServiceRegistry.getFirst(PlayerControls::class.java).loadFromBuzzSettings(settings) }
        )

        /** Hands the settings to every consumer; one that fails is reported and the others go on. */
        @JvmStatic
        fun handOn(settings: AppSettings) {
            val app = AppController.getInstance()
            for (consumer in consumers) {
                try {
                    consumer(app, settings)
                } catch (e: Exception) {
                    ExceptionReporter.reportException(e)
                }
            }
        }
    }
}

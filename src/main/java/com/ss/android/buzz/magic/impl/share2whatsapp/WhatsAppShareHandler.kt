/*
 * Turns a web page's ShareJsParams into an IShareStrategy that shares to WhatsApp. The init block
 * fills shareParams and shareCallbacks, and every strategy built later receives both.
 * resolveStrategy picks a path by jsParams.type, each time asking the first registered
 * ShareStrategyFactory. An exception thrown while building a strategy becomes a FAIL strategy
 * instead of reaching the caller. Video sharing may suspend until a chooser returns a link, file
 * or cancel strategy.
 */
package com.ss.android.buzz.magic.impl.share2whatsapp

import android.content.Context
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.schema.SchemaBridgeHandler
import com.ss.android.application.article.share.base.ShareSettings
import com.ss.android.application.article.share.core.VideoShareInfo as VideoShareParams
import com.ss.android.application.article.share.refactor.BuzzShareAction
import com.ss.i18n.share.service.ShareContext
import com.ss.android.application.article.share.refactor.article.ShareType
import com.ss.android.application.article.share.refactor.content.ApkInjectContent
import com.ss.android.application.article.share.refactor.content.ApkShareInfo
import com.ss.android.application.article.share.refactor.content.ImageShareInfo
import com.ss.android.application.article.share.refactor.content.SimpleTextShareContent
import com.ss.android.application.article.share.refactor.content.VideoShareInfo
import com.ss.android.application.article.share.refactor.strategy.IShareStrategy
import com.ss.android.application.article.share.refactor.strategy.ShareStrategyFactory
import com.ss.android.application.article.share.refactor.toTargetPlatform
import com.ss.android.application.article.share.refactor.view.ChooserFactory
import com.ss.android.application.social.backhelper.ShareServiceProvider
import com.ss.android.buzz.watermark.refactor.TextWatermarkResult
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.utils.parseJsonMap
import com.ss.android.utils.parseJsonObject
import com.ss.android.utils.toJson
import com.ss.i18n.share.service.ShareEventListener as ShareCallback
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class WhatsAppShareHandler(
    internal val jsParams: ShareJsParams,
    private val context: Context,
    private val eventHelper: EventParams?,
    internal val schemaHelper: SchemaBridgeHandler?,
    private val shareType: ShareType = ShareType.H5,
    platform: ShareCallback? = null
) : ShareContext {

    val shareParams: MutableMap<String, Any> = mutableMapOf()
    val shareAction: BuzzShareAction = BuzzShareAction.WHATSAPP
    val shareCallbacks: MutableList<ShareCallback> = mutableListOf()

    /**
     * The logo name comes from share settings and is empty when none is set.
     */
    private val videoLogoName: String

    init {
        // 视频分享带logo的处理
        val logoName = ShareSettings.getInstance().shareDirectGuide.value.share_video_direct_logo_name ?: ""
        videoLogoName = logoName

        shareParams["platform"] = shareAction.platformName
        shareParams["share_position"] = "h5"
        shareParams["share_type"] = shareType.typeName
        shareParams["js_share_params"] = jsParams.toJson()


        // putAll replaces existing keys, so log_extra may override the fixed entries; for example,
        // {"share_position":"x"} replaces "h5".
        shareParams.putAll(jsParams.logExtra.parseJsonMap<String, Any>())
        // Listener order is the caller's listener, then the service provider's listener, then one
        // built on this handler.
        if (null != platform) {
            shareCallbacks.add(platform)
        }
        if (jsParams.showBackButton) {
            // When no ShareServiceProvider is registered, no back-button listener is added.
            ServiceRegistry.getFirstOrNull(ShareServiceProvider::class.java)?.let {
                shareCallbacks.add(it.shareEventListener)
            }
        }
        if (schemaHelper != null) {
            shareCallbacks.add(ShareEventListener(this))
        }
    }

    /**
     * A null content becomes empty text.
     */
    private fun buildContentPayload() = SimpleTextShareContent(jsParams.content ?: "")

    private fun buildVideoPayload(): VideoShareInfo {
        val base = VideoShareParams(
            jsParams.videoId,
            videoLogoName,
            context.getString(R.string.atl),
            shareType.getType(),
            false,
            jsParams.videoUrl
        )
        return VideoShareInfo(base, buildContentPayload())
    }

    private fun buildApkConfig(): ApkShareInfo {
        val map = jsParams.apkInjectInfo.parseJsonObject()
        // apk_source defaults to "apk" and share_position to an empty string, and the whole parsed
        // object is passed along as well.
        val shareAPK = map.optString("apk_source", "apk")
        val sharePosition = map.optString("share_position", "")

        return ApkShareInfo(ApkInjectContent(sharePosition, shareAPK, map))
    }

    private fun resolveApkConfig() = when {
        // Because && binds tighter than ||, this reads as restricted-and-on-Wi-Fi or unrestricted.
        // For example, with wifiRestrict=true on mobile data the result is null, so no APK is
        // attached. Otherwise an APK config is built only when withApk is set.
        jsParams.wifiRestrict && NetworkUtils.isWifi(context) || !jsParams.wifiRestrict -> {
            when {
                jsParams.withApk -> this.buildApkConfig()
                else -> null
            }
        }
        else -> null
    }

    private fun createVideoStrategy(causeBy: String): IShareStrategy {
        // Inside resolveStrategy, this exception is caught and turned into a FAIL strategy.
        if (jsParams.videoId.isNullOrEmpty()) throw Exception("video id should not be empty")
        return ServiceRegistry.getFirst(ShareStrategyFactory::class.java).createFromUrl(
            buildVideoPayload(),
            null,
            null,
            jsParams.skipPreview,
            shareParams,
            this,
            context,
            shareAction.toTargetPlatform(),
            shareCallbacks,
            resolveApkConfig(),
            causeBy,
            null
        )
    }

    fun createStrategy(causeBy: String = "default"): IShareStrategy {
        // Both null and empty content throw; resolveStrategy catches the exception.
        if (jsParams.content.isNullOrEmpty()) throw Exception("share content should not be empty")
        return ServiceRegistry.getFirst(ShareStrategyFactory::class.java)
            .createWithTag(buildContentPayload(),
                shareParams,
                this,
                context,
                shareAction.toTargetPlatform(),
                shareCallbacks,
                causeBy, null)
    }

    suspend fun resolveStrategy(): IShareStrategy =
        try {
            when (jsParams.type) {
                // An image share without picUrl falls back to the plain text strategy.
                0 -> if (jsParams.picUrl.isNullOrEmpty()) createStrategy() else {
                    ServiceRegistry.getFirst(ShareStrategyFactory::class.java).createFromMedia(
                        ImageShareInfo(
                            TextWatermarkResult(jsParams.picUrl),
                            buildContentPayload()
                        ),
                        buildContentPayload(),
                        jsParams.skipPreview,
                        shareParams,
                        this,
                        context,
                        shareAction.toTargetPlatform(),
                        shareCallbacks,
                        resolveApkConfig(),
                        null
                    )
                }
                // An APK share builds the APK config directly, ignoring withApk and wifiRestrict.
                1 -> ServiceRegistry.getFirst(ShareStrategyFactory::class.java)
                    .create(
                        buildApkConfig(),
                        shareParams,
                        this,
                        context,
                        shareAction.toTargetPlatform(),
                        shareCallbacks,
                        null
                    )
                // The coroutine stays suspended until cont is resumed, either by the chooser's
                // loadStrategy or directly below. An exception thrown in this block still reaches
                // the catch below.
                2 -> suspendCoroutine { cont ->
                    if (jsParams.enableVideoChooseDialog) {
                        // The marker goes into shareParams before the three strategies below are
                        // created with that map.
                        shareParams["video_choose_dialog_show"] = 1
                        // The link and file strategies are both built before the chooser exists,
                        // so an empty content or videoId throws before any dialog appears. The
                        // cancel strategy keeps the listeners.
                        ServiceRegistry.getFirst(ChooserFactory::class.java)
                            .createChooser(
                                context,
                                createStrategy(causeBy = "choose_video_link"),
                                createVideoStrategy(causeBy = "choose_video_file"),
                                ServiceRegistry.getFirst(ShareStrategyFactory::class.java)
                                    .createOnError(
                                        shareParams,
                                        Exception("video choose dialog cancel"),
                                        IShareStrategy.Type.CANCEL,
                                        this,
                                        context,
                                        shareCallbacks
                                    )
                            ).loadStrategy(cont)
                    } else {
                        // Without the dialog, the video file strategy is returned at once.
                        cont.resume(createVideoStrategy("default"))
                    }
                }
                3 -> createStrategy()
                else -> throw Exception("un handle share type:${jsParams.type}")
            }
        } catch (e: Exception) {
            // Any failure, including an unknown or null type such as "un handle share type:null",
            // yields a FAIL strategy that gets no listeners.
            ServiceRegistry.getFirst(ShareStrategyFactory::class.java).createOnError(
                shareParams,
                e,
                IShareStrategy.Type.FAIL,
                this,
                context,
                null
            )
        }
}

/*
 * Turns a PushMessageModel into a system notification and, when allowed, a popup window activity.
 * showMessage drops null models, pass-through messages while push is disabled, and models that
 * yield no launch intent. It then passes the rest to doShowNotification, which has PushImageLoader
 * fetch the display image and avatar. All remaining work runs in the ImageLoadCallback: it may
 * start the popup and picks a channel, flags and priority from the model. It also chooses one of
 * four view styles, attaches content and delete PendingIntents keyed by model.id, posts through
 * BadgeManager and sends show stats. Creating the handler runs NotifyChannelSetup.setUp first, so
 * the channels exist before any builder names one.
 */
package com.ss.android.application.app.notify.display

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.push.service.BadgeManager
import com.bytedance.i18n.business.framework.push.service.ImageCache
import com.bytedance.i18n.business.framework.push.service.ImageLoadCallback
import com.bytedance.i18n.business.framework.push.service.PushImageLoader
import com.bytedance.i18n.business.framework.push.service.PushSettings
import com.bytedance.i18n.business.framework.push.service.PushStatusManager
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.app.notify.NotifyPopupManager
import com.ss.android.application.app.notify.channel.NotifyChannelSetup
import com.ss.android.application.app.notify.channel.NotifyChannels
import com.ss.android.application.app.notify.check.NotifyBlockChecker
import com.ss.android.application.app.notify.display.intent.NotifyIntentFactory
import com.ss.android.application.app.notify.model.NotifyFlags
import com.ss.android.application.app.notify.model.PushMessageModel
import com.ss.android.application.app.notify.stats.PushStatsReporter
import com.ss.android.application.app.notify.view.NotifyDisplayFlags
import com.ss.android.application.app.notify.view.NotifyViewBuilder
import com.ss.android.application.app.notify.style.combined.AvatarDualStyle
import com.ss.android.application.app.notify.style.combined.CombinedStyle
import com.ss.android.application.app.notify.style.combined.LargeImageDualStyle
import com.ss.android.application.app.notify.style.text.AdaptiveStyle
import com.ss.android.application.app.notify.window.NotifyWindowHelper
import com.ss.android.application.app.notify.window.PopupDismissTask
import com.ss.android.application.app.notify.window.PopupFlags
import com.ss.android.application.app.push.AppEvents
import com.ss.android.cricket.CricketNavigator
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.app.AppUtils
import com.ss.android.utils.kit.file.FileLogger
import com.ss.android.utils.kit.string.StringUtils
import java.util.Arrays

class MessageShowHandler {

    companion object {
        const val TAG = "c"
    }

    init {
        NotifyChannelSetup.setUp()
    }

    /**
     * Opens the match through the first registered CricketNavigator. It does nothing if none is
     * registered or it reports itself unavailable.
     */
    private fun reportMatchId(matchId: String) {
        val cricketNavi = ServiceRegistry.getFirstOrNull(CricketNavigator::class.java)
        if (cricketNavi != null) {
            if (!cricketNavi.isAvailable()) {
                return
            }
            cricketNavi.openMatch(matchId)
        }
    }

    /**
     * 发出系统通知弹窗
     */
    fun showMessage(mContext: Context, model: PushMessageModel?): Boolean {
        // A null model is reported with cause code 1, and nothing is shown.
        if (model == null) {
            PushStatsReporter.reportPushCause(mContext,
                model,
                "MessageShowHandler.showWithNotification",
                "message is null",
                1)
            return false
        }
        if (!TextUtils.isEmpty(model.mMatchId)) {
            reportMatchId(model.mMatchId)
        }

        // Only pass-through messages (passThrough nonzero) are filtered when push is disabled; a
        // PushStatusManager must be registered, or !! throws. This is the only path that returns
        // true, after logging the filter and the notify status.
        if (model.passThrough != 0 &&
            ServiceRegistry.getFirstOrNull(PushStatusManager::class.java)!!.isPushEnable(mContext) == false) {
            FileLogger.log(mContext, "notification disabled")
            PushStatsReporter.reportPushFilter(mContext,
                model,
                "Notification Disabled",
                "notification_disabled")
            PushStatsReporter.reportNotifyStatus(mContext, model)
            return true
        }

        val isPassThrough = model.passThrough

        // An empty title is replaced by an app string only when useAppNameForEmptyTitle is
        // nonzero.
        if (StringUtils.isEmpty(model.title) && model.useAppNameForEmptyTitle != 0) {
            model.title = mContext.getString(R.string.dt)
        }

        val intent = NotifyIntentFactory.createLaunchIntent(mContext, model)
        // When createLaunchIntent gives null, or startActivityIfAllowed returns true, no
        // notification is built and the cause is reported.
        if (intent == null ||
            NotifyIntentFactory.startActivityIfAllowed(isPassThrough, mContext, intent)) {
            PushStatsReporter.reportPushCause(mContext,
                model,
                "MessageShowHandler.showWithNotification",
                "intent is null",
                1)
            return false
        }
        doShowNotification(mContext, model, intent)
        // Returns false here too, so the result does not tell whether the notification is later
        // posted from the image callback.
        return false
    }

    /**
     * Builds and posts the notification inside the image-load callback, so the model and intent
     * are mutated there, after images are available.
     */
    private fun doShowNotification(mContext: Context, model: PushMessageModel, intent: Intent) {
        ServiceRegistry.getFirstOrNull(PushImageLoader::class.java)!!.loadImages(mContext,
            model, object : ImageLoadCallback {
                override fun getImageUrls(model: PushMessageModel): List<String> {
                    // The loader is asked for the display image first, then the avatar.
                    return Arrays.asList(model.displayImageUrl, model.mAvatarUrl)
                }

                override fun onImageLoaded(imageCache: ImageCache) {
                    try {
                        // The has_image and has_image_url extras go into the intent before it is
                        // wrapped in PendingIntents below, so the launched screen can read them.
                        model.hasImage = imageCache.getBitmapForModel(model) != null
                        intent.putExtra("has_image", model.hasImage)
                        intent.putExtra("has_image_url", !TextUtils.isEmpty(model.smallImageUrl))
                        ServiceRegistry.getFirstOrNull(PushSettings::class.java)!!.let {
                            it.setLastRefreshTime(System.currentTimeMillis())
                        }

                        var show = false // 是否展示Window
                        if (NotifyWindowHelper.canShowWindow(model)) {
                            if (NotifyWindowHelper.canShowWindow(model)) {
                                val activity = NotifyWindowHelper.buildWindowIntent(model, intent,
                                    imageCache.getBitmapForModel(model))
                                if (activity != null) {
                                    // An existing popup activity is finished only when its
                                    // floatWindowMode differs from the model's and it isn't
                                    // already finishing. A popup in the same mode is left in
                                    // place.
                                    if (NotifyPopupManager.getInstance().getActivity() != null) {
                                        try {
                                            val freshPopupWindowActivityRef =
                                                NotifyPopupManager.getInstance().getActivity()
                                            if (freshPopupWindowActivityRef != null
                                                && model.floatWindowMode != freshPopupWindowActivityRef.floatWindowMode
                                                && !freshPopupWindowActivityRef.isFinishing) {
                                                freshPopupWindowActivityRef.finish()
                                            }

                                        } catch (e: Throwable) {
                                            ExceptionReporter.reportException(e)
                                        }

                                    }
                                    try {
                                        mContext.startActivity(activity)
                                        // show becomes true only if startActivity didn't throw.
                                        // Recording and the delayed dismiss task depend on it.
                                        show = true
                                    } catch (e: Exception) {
                                        ExceptionReporter.reportException(e)
                                    }

                                    val popupFlags = PopupFlags()
                                    popupFlags.style = model.lightUpScreenDuration
                                    popupFlags.canceled = model.useVibrate
                                    popupFlags.dismissed = model.useLed
                                    popupFlags.autoDismiss = model.useSound
                                    if (show) {
                                        NotifyBlockChecker.recordShown(model)
                                        val context =
                                            if (mContext != null) mContext!!.getApplicationContext() else BaseApplication.getInstance()
                                        // The dismiss task runs on the main looper 500 ms after
                                        // the popup starts.
                                        Handler(mContext!!.getMainLooper()).postDelayed(
                                            PopupDismissTask(context, popupFlags),
                                            500)
                                    }
                                }
                            }
                        }
                        val headUp = model.title
                        val tickerText = model.text
                        val other = model.id

                        // msg_from 1 and the enter_from and comment_click_by values from the
                        // EventParams are put into the launch intent.
                        intent.putExtra("msg_from", 1)
                        val eventHelper = EventParams(

                            com.ss.android.application.app.notify.MessageShowHandler::class.java.getName()
                        )

                        eventHelper.putString("enter_from",
                            "click_news_notify",
                            false) // push 进入 进入为push
                        eventHelper.putString("comment_click_by",
                            "click_news_notify",
                            false) // push 进入 进入为push
                        intent.putExtras(eventHelper.attachToBundle(null) as Bundle)

                        // Later checks override earlier ones, so NoDragDown wins over NoVibrate,
                        // which wins over NoSound. Example: useSound false and useVibrate false
                        // with drag-down allowed gives NoVibrate.
                        model.disableDragDown = NotifyBlockChecker.checkDragDown(model)
                        var channelId = NotifyChannels.Default.channelId
                        if (!model.useSound) {
                            channelId = NotifyChannels.NoSound.channelId
                        }
                        if (!model.useVibrate) {
                            channelId = NotifyChannels.NoVibrate.channelId
                        }

                        if (model.disableDragDown) {
                            channelId = NotifyChannels.NoDragDown.channelId
                        }

                        val builder = NotificationCompat.Builder(mContext, channelId)
                        // notification priority
                        builder.setPriority(model.priority)
                        // Default vibrate, lights and sound, the full-screen or max-priority
                        // choice, and the isAutoHideWhenShow flag are applied only when drag-down
                        // is allowed.
                        if (!model.disableDragDown) {
                            var flag = 0
                            if (model.useVibrate) {
                                flag = flag or NotificationCompat.DEFAULT_VIBRATE
                            }
                            if (model.useLed) {

                                flag = flag or NotificationCompat.DEFAULT_LIGHTS
                            }
                            // Sound is added only when the model wants it and shouldMuteSound,
                            // which also receives the builder, returns false.
                            if (model.useSound && !NotifyBlockChecker.shouldMuteSound(mContext,
                                    model,
                                    builder)) {
                                flag = flag or NotificationCompat.DEFAULT_SOUND
                            }
                            builder.setDefaults(flag)

                            // Delay-shown models are resident only when delayShowType is 1. Other
                            // models use autoHide.
                            val resident = if (model.isFromDelayShow()) {
                                if (model.delayShowType == 1L) {
                                    true
                                } else {
                                    false
                                }
                            } else {
                                model.autoHide
                            }

                            // For non-resident messages, an empty Intent with request code
                            // model.id is set as the full-screen intent on API levels above
                            // KITKAT_WATCH. Resident messages get max priority instead.
                            if (!resident) {
                                val aintent = Intent()
                                val pendingIntent =
                                    PendingIntent.getActivity(BaseApplication.getInstance(),
                                        model.id,
                                        aintent,
                                        PendingIntent.FLAG_UPDATE_CURRENT)
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                                    // Notification.FLAG_HIGH_PRIORITY
                                    builder.setFullScreenIntent(pendingIntent, true)
                                }

                            } else {
                                builder.setPriority(PushMessageModel.parsePriority("max"))
                            }

                            // mMessageExtras is created on demand. isAutoHideWhenShow is read
                            // later for the mIsAutoHide stat, which falls back to 0 when the flag
                            // was never set.
                            if (model.mMessageExtras == null) model.mMessageExtras = NotifyFlags()
                            model.mMessageExtras!!.isAutoHideWhenShow = resident

                        }

                        // The ticker uses the title when it is non-empty, and the message text
                        // otherwise.
                        if (!StringUtils.isEmpty(headUp)) {
                            builder.setTicker(headUp)
                        } else {
                            builder.setTicker(tickerText)
                        }

                        builder.setSmallIcon(R.drawable.a7e).setAutoCancel(true)
                        // Grouping by model.id keeps each message in its own group.
                        builder.setGroup(model.id.toString())
                        val notification = builder.build()

                        val viewBuilder: NotifyViewBuilder
                        // Style order: Adaptive on Android N and later when mPushDisplayStyleNew
                        // is 1. Otherwise AvatarDual when mPushStyle is positive, then
                        // LargeImageDual when an extra layout is needed, and Combined in every
                        // remaining case.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && model.mPushDisplayStyleNew == 1) {
                            viewBuilder = AdaptiveStyle(mContext, model, imageCache)
                        } else {
                            if (model.mPushStyle > 0) {
                                viewBuilder = AvatarDualStyle(mContext, model, imageCache)
                            } else if (NotifyDisplayFlags.needsExtraLayout(model)) {
                                viewBuilder = LargeImageDualStyle(mContext, model, imageCache)
                            } else {
                                viewBuilder = CombinedStyle(mContext, model, imageCache)
                            }
                        }

                        val v = viewBuilder.getSmallView()
                        val lv = viewBuilder.getLargeView()
                        // The style's views replace the builder's content. The large view is set
                        // only when the style supplies one and the API is at least JELLY_BEAN.
                        notification.contentView = v
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && lv != null) {
                            notification.bigContentView = lv
                        }
                        // Using model.id as the request code keeps content and delete intents of
                        // different messages apart. FLAG_UPDATE_CURRENT refreshes extras when the
                        // same id repeats.
                        val pendingIntent = PendingIntent.getActivity(mContext,
                            model.id,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT)
                        notification.contentIntent = pendingIntent
                        notification.deleteIntent =
                            PendingIntent.getService(mContext, model.id,
                                NotifyIntentFactory.createDeleteIntent(mContext, model),
                                PendingIntent.FLAG_UPDATE_CURRENT)
                        try {
                            // BadgeManager posts the notification under model.id, captured earlier
                            // as other.
                            ServiceRegistry.getFirstOrNull(BadgeManager::class.java)!!.showNotification(other, notification)

                            // The screen is woken only for a positive lightUpScreenDuration, which
                            // is passed through as given.
                            if (model.lightUpScreenDuration > 0) {
                                AppUtils.wakeUpScreen(mContext, model.lightUpScreenDuration)

                            }
                            // Two stats events are sent: the show event with media-playing and
                            // auto-hide flags, and its V3 form built with the click stats.
                            var stats = AppEvents.PushNotifyShowEvent()
                            stats.mMediaPlay = if (AppUtils.isMediaPlaying(mContext)) 1 else 0
                            stats.mIsAutoHide =
                                if (model.mMessageExtras?.isAutoHideWhenShow ?: false) 1 else 0
                            PushStatsReporter.sendStats(mContext, stats, model)

                            val clickStats = stats.toV3(PushStatsReporter.buildClickStats(mContext, model))
                            PushStatsReporter.sendStats(mContext, clickStats, model)

                        } catch (e: Throwable) {
                            // A posting or stats failure is reported with cause code 0, using the
                            // throwable's cause, or its class when there is no cause.
                            PushStatsReporter.reportPushCause(mContext, model,
                                "MessageShowHandler.doShowWithNotification",
                                if (e.cause == null) "Unknown Cause: " + e.javaClass else e.cause.toString(),
                                0)
                            FileLogger.log(mContext, "notify exception: $e")
                        }

                    } catch (e: Throwable) {
                        // Any other failure in the callback is only reported. Whatever was not yet
                        // posted is skipped.
                        ExceptionReporter.reportException(e)
                    }

                }
            })

    }
}

/*
 * Runs one share to a single platform and leaves the content to each subclass. execute checks that
 * the platform is supported and that a live activity exists, and asks for storage permission when
 * the subclass needs it. PermissionGrantCallback then starts a coroutine that shows a loading
 * dialog, calls buildShareModel, turns the result into a WhatsApp, system or Facebook-story model
 * and passes it to PollenManager.share. eventMap and eventListeners go into shareContext, so every
 * PollenManager notification uses them. A back press on the dialog arms a delayed timeout, and a
 * launch, failure or cancel event disarms it.
 */
package com.ss.android.application.article.share.refactor.strategy

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import app.buzz.share.lite.R
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.app.permission.PermissionHelper
import com.ss.android.application.article.share.data.ShareEvents
import com.ss.android.application.article.share.refactor.content.ApkShareInfo
import com.ss.android.application.article.share.refactor.content.ShareInfo2
import com.ss.android.application.article.share.refactor.trace.ShareTrace
import com.ss.android.application.article.share.refactor.trace.ShareTraceAppender
import com.ss.android.application.social.impl2.GifShareException
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.getActivity
import com.ss.android.framework.permission.PermissionCallback
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.uilib.dialog.LoadingDialog
import com.ss.android.utils.context.ActivityStateUtils
import com.ss.i18n.android.facebook.model.FaceBookStorySummary
import com.ss.i18n.android.whatsapp.model.WhatsAppPollenModel
import com.ss.i18n.share.config.SystemPollenModel
import com.ss.i18n.share.manager.PollenManager
import com.ss.i18n.share.model.BasePollenModel
import com.ss.i18n.share.model.IPollenModel
import com.ss.i18n.share.service.PollenSharePlatform
import com.ss.i18n.share.service.ShareContentType
import com.ss.i18n.share.service.ShareContext
import com.ss.i18n.share.service.ShareEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 分享策略基类，不同的分享策略分装不同的内容变换方式与分享流程
 */
abstract class ShareStrategy(val keepSource: Boolean,
                             sourceEventMap: Map<String, Any>,
                             businessShareContext: ShareContext,
                             val context: Context,
                             val platform: PollenSharePlatform,
                             listeners: List<ShareEventListener>?,
                             val shareParams: ApkShareInfo? = null,
                             val channelInfo: ShareInfo2? = null,
                             val causeBy:String = "default"
) : DialogInterface.OnKeyListener, IShareStrategy {

    /**
     * Main-thread handler that posts timeoutRunnable and removes it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Built-in listener. Launch, failure and cancel each dismiss the loading dialog and remove any
     * pending timeout, so a late back-press timeout cannot cancel a share that already ended.
     */
    private val eventListener = object : ShareEventListener {
        override fun onShareFailed(eventMap: Map<String, Any>, exception: Throwable, shareContext: ShareContext, model: IPollenModel?) {
            dismissLoadingDialog()
            this@ShareStrategy.handler.removeCallbacks(timeoutRunnable)
        }

        override fun onShareCancelled(eventMap: Map<String, Any>, cancelReason: Throwable, shareContext: ShareContext, model: IPollenModel?) {
            dismissLoadingDialog()
            this@ShareStrategy.handler.removeCallbacks(timeoutRunnable)
        }

        override fun onShareLaunch(eventMap: Map<String, Any>, shareContext: ShareContext, pollenModel: IPollenModel, shareProxyActivity: Activity) {
            dismissLoadingDialog()
            this@ShareStrategy.handler.removeCallbacks(timeoutRunnable)
        }
    }

    /**
     * Starts with the built-in listener, and caller listeners are appended after it in init.
     */
    private val eventListeners: MutableList<ShareEventListener> = mutableListOf(eventListener)

    /**
     * This same map object is given to shareContext and is written to later, for the trace and for
     * actual_share_content_type.
     */
    protected val eventMap: MutableMap<String, Any> = mutableMapOf()



    /**
     * Every notify call and the final share call use this context.
     */
    protected val shareContext: com.ss.i18n.share.manager.ShareContext = com.ss.i18n.share.manager.ShareContext(eventMap, eventListeners, businessShareContext)

    /**
     * Runs after the properties above it are set. A null or empty listeners list adds nothing.
     */
    init {
        eventMap.putAll(sourceEventMap)
        if (listeners?.isNotEmpty() == true) {
            eventListeners.addAll(listeners)
        }
    }

    /**
     * Acts only while loadingJob exists and is still active; a null job fails the inner check. For
     * example, if back is pressed while buildShareModel is still running, the job is still active
     * once the delay ends. backKeyPressed is set before cancel, so the coroutine's catch block
     * stays silent and the only cancel notification comes from here.
     */
    private val timeoutRunnable = Runnable {
        if (loadingJob == null || loadingJob?.isCompleted == false) {
            if (loadingJob?.isActive == true) {
                backKeyPressed = true
                loadingJob?.cancel()
                PollenManager.notifyShareCancel(Exception("user click back key when showing loading Dialog"), shareContext)
            }
        }
    }

    /**
     * Set only by timeoutRunnable. The catch block reads it so it does not report a failure or
     * cancel after a back-press cancellation.
     */
    private var backKeyPressed = false

    /**
     * Created in PermissionGrantCallback and nulled by dismissLoadingDialog.
     */
    protected var loadingDialog: LoadingDialog? = null

    /**
     * Assigned when permission is granted, so timeoutRunnable can check and cancel the share
     * coroutine.
     */
    private var loadingJob: Job? = null

    /**
     * Dismiss errors are reported, not thrown. Nulling the field afterwards makes repeat calls do
     * nothing.
     */
    private fun dismissLoadingDialog() {
        try {
            loadingDialog?.dismissAllowingStateLoss()
        } catch (e: Exception) {
            ExceptionReporter.reportException(e)
        }
        loadingDialog = null
    }

    /**
     * When true, permission group 5 must be held before the share coroutine starts.
     */
    abstract fun needsStoragePermission(): Boolean

    /**
     * Called inside the share coroutine after the dialog is shown. A null result becomes a
     * failure, and a GifShareException with code 2 becomes a cancel.
     */
    @Throws(GifShareException::class)
    abstract suspend fun buildShareModel(): ShareResult?

    abstract fun getSourceName(): String

    /**
     * notifyPrepareShare always comes first. An unsupported platform, or a context that is not a
     * live activity, ends the share with notifyShareFail.
     */
    override fun execute() {
        PollenManager.notifyPrepareShare(shareContext)
        if (!PollenManager.isPlatformSupported(platform, context)) {
            PollenManager.notifyShareFail(Exception("not support platform:${platform.name}"), shareContext)
            return
        }
        val requestContext = context.getActivity()
        if (!(requestContext == null || ActivityStateUtils.isActivityDestroyed(context))) {
            val callback = PermissionGrantCallback(requestContext)
            // 5: storage permission
            if (needsStoragePermission() && !PermissionHelper.hasPermissions(5)) {
                // The grant or denial reaches the callback later, through the delegating wrapper.
                PermissionHelper.requestPermissions(requestContext, DelegatingPermissionCallback(callback), 5)
            } else {
                // The permission is not needed or already held, so sharing starts right away on
                // this call.
                callback.onGranted()
            }
        } else {
            PollenManager.notifyShareFail(Exception("context is not an valid activity"), shareContext)
        }
    }

    /**
     * Reacts only to the back key's ACTION_UP. It closes the dialog at once but delays the cancel
     * by the configured timeOutTime, so a share that launches meanwhile clears the runnable.
     * Returning false leaves the key event unconsumed.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_UP) {
            dismissLoadingDialog()
            EventReporter.report(BuzzStatEvents.RdLoadingDialogCancel(eventMap))
            this@ShareStrategy.handler.postDelayed(timeoutRunnable, BuzzModelConfig.shareTestConfig.getValue().timeOutTime)
        }
        return false
    }

    /**
     * Passes grant and denial to the wrapped callback without changing them.
     */
    internal class DelegatingPermissionCallback(
        private val delegate: PermissionCallback) : PermissionCallback() {
        override fun onGranted() {
            delegate.onGranted()
        }

        override fun onDenied(deniedPermissions: MutableList<String>) {
            delegate.onDenied(deniedPermissions)
        }
    }

    /**
     * Inner class, so it can set loadingJob and loadingDialog and use eventMap and shareContext.
     */
    internal inner class PermissionGrantCallback(
        private val activity: AppCompatActivity) : PermissionCallback() {
        override fun onGranted() {
            // Runs on the activity's coroutine context with the fast main dispatcher.
            this@ShareStrategy.loadingJob = CoroutineScope(activity.coroutineContextOf() + ThreadPools.fastMainDispatcher).launch {
                try {
                    // Failures inside this block are rethrown here, so the catch below sees them.
                    coroutineScope {
                       ShareTraceAppender.appendTrace(eventMap, ShareTrace(getSourceName(), "default"))
                       EventReporter.report(BuzzStatEvents.CauseTaggedEvent(getSourceName(), causeBy, eventMap))
                       EventReporter.report(ShareEvents.ShareStrategyEvent(getSourceName(), causeBy, eventMap))



                        // The dialog is shown only if an activity can be resolved. Adding the
                        // strategy as a key listener is what lets onKey see back presses.
                        this@ShareStrategy.loadingDialog = LoadingDialog.create(null)
                        context.getActivity()?.let { activity ->
                            (loadingDialog as LoadingDialog).show(activity.supportFragmentManager)
                            loadingDialog?.keyListeners?.add(this@ShareStrategy)
                        }
                        // A null builder becomes an exception, which the catch reports as a
                        // failure.
                        val shareModelBuilder = buildShareModel() ?: throw Exception("share model builder is null")
                        // 处理 WaterMark 开关
                        shareModelBuilder.watermarked = keepSource
                        // Both fields come from channelInfo, so a null channelInfo sets linkUrl
                        // and mimeType to null.
                        shareModelBuilder.linkUrl = channelInfo?.text
                        shareModelBuilder.mimeType = channelInfo?.pkgInfo?.packageName

                        // without any uri only text can be shared
                        if (shareModelBuilder.imageUris.isEmpty() && shareModelBuilder.contentType != ShareContentType.TEXT) {
                            shareModelBuilder.contentType = ShareContentType.TEXT
                        }
                        // Any platform other than these three maps to null, which is thrown as a
                        // failure.
                        val pollenModel: BasePollenModel = when (platform) {
                            PollenSharePlatform.WHATSAPP, PollenSharePlatform.WHATSAPP_CONTACT -> {
                                // The single imageUri is appended to imageUris and is also passed
                                // as apkUri.
                                shareModelBuilder.imageUri?.let { shareModelBuilder.imageUris.add(it) }
                                WhatsAppPollenModel(shareModelBuilder.title, shareModelBuilder.sharedAsLink,
                                    shareModelBuilder.watermarked, shareModelBuilder.linkUrl, shareModelBuilder.mimeType,
                                    platform, shareModelBuilder.text, shareModelBuilder.imageUris,
                                    shareModelBuilder.contentType, apkUri = shareModelBuilder.imageUri)
                            }
                            PollenSharePlatform.SYSTEM -> {
                                // The system share always sends TEXT, whatever the builder's
                                // contentType.
                                val systemShareTitle = BaseApplication.getInstance().getString(R.string.cd)
                                SystemPollenModel(platform, ShareContentType.TEXT, shareModelBuilder.text,
                                    shareModelBuilder.channelPkgInfo, systemShareTitle)
                            }
                            PollenSharePlatform.FACEBOOK_STORY -> {
                                // Fixed color strings and the builder's text and image list.
                                FaceBookStorySummary("#000000", "#ffffff", platform, shareModelBuilder.contentType,
                                    shareModelBuilder.text, shareModelBuilder.imageUris)
                            }
                            else -> null
                        } ?: throw Exception("share model transform to target platfrom fail")
                        // Records the type actually sent, after any downgrade to TEXT.
                        eventMap["actual_share_content_type"] = pollenModel.shareContentType.name
                        // Skips the share if timeoutRunnable cancelled the job while the model was
                        // being built.
                        if (!isActive) {
                            return@coroutineScope
                        }
                        PollenManager.share(pollenModel, context, shareContext)

                    }

                } catch (exception: Exception) {
                    // Cancelling the job raises a CancellationException, which is caught here.
                    // timeoutRunnable has already sent the cancel notification, so nothing more is
                    // reported.
                    if (this@ShareStrategy.backKeyPressed) {
                        return@launch
                    }
                    // A GifShareException with code 2 counts as a cancel. Any other exception
                    // counts as a failure.
                    if (exception is GifShareException && exception.code == 2) {
                        PollenManager.notifyShareCancel(exception, shareContext)
                    } else {
                        PollenManager.notifyShareFail(exception, shareContext)
                    }
                }
            }
        }

        /**
         * Denying storage permission ends the share as a failure.
         */
        override fun onDenied(deniedPermissions: MutableList<String>) {
            PollenManager.notifyShareFail(Exception("permission deny"), shareContext)
        }
    }

}

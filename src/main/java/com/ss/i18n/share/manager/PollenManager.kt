/*
 * Tracks shares in progress and fans their lifecycle events out to listeners. share() registers a
 * ShareContext under the model's shareId() and reports onShareFinished. It then opens
 * PollenActivity if any registered ShareFactory supports the platform, and fails the share
 * otherwise. The model-based notifications find that context through dispatchToContext, so before
 * registration, or after a success, fail or cancel has removed the entry, they only log a warning.
 * Apart from ManagerAction, events reach the global callBacks first and the share's own callbacks
 * second, on the main thread. notifyPrepareShare, notifyShareCancel and notifyShareFail take a
 * ShareContext directly and never touch the registry.
 */
package com.ss.i18n.share.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.i18n.share.event.PollenException
import com.ss.i18n.share.event.ShareError
import com.ss.i18n.share.handler.ShareFactory
import com.ss.i18n.share.model.IPollenModel
import com.ss.i18n.share.model.ShareModel
import com.ss.i18n.share.service.PollenSharePlatform
import com.ss.i18n.share.service.ShareEventListener
import com.ss.i18n.share.util.ShareLogger
import com.ss.i18n.share.view.PollenActivity
import java.util.concurrent.CancellationException

object PollenManager {

    /**
     * Global listeners, notified for every share before that share's own callbacks.
     */
    @JvmField
    val callBacks = ArrayList<ShareEventListener>()
    /**
     * Main-looper handler that runOnMainThread uses to post work from other threads.
     */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    // share id to share context
    @JvmField
    val shareContexts = LinkedHashMap<Int, ShareContext>()

    /**
     * Stops at the first ShareFactory in ServiceRegistry that reports support; false when none is
     * registered or none supports the platform.
     */
    fun isPlatformSupported(platform: PollenSharePlatform, context: Context): Boolean {
        return ServiceRegistry.iterator(ShareFactory::class.java).asSequence().any {
            it.isSupported(platform, context)
        }
    }

    /**
     * Starts a share: its context is kept under the model's id and the proxy activity opens the
     * platform, on the main thread.
     */
    fun share(pollenModel: IPollenModel, context: Context, shareContext: ShareContext) {
        // Runs inline on the main thread; from another thread StartShareAction is posted, and this
        // returns before the context is registered.
        runOnMainThread(StartShareAction(shareContext, pollenModel, context))
    }

    fun addCallBack(callBack: ShareEventListener) {
        // Membership is by equals, so registering the same listener twice still gives one call per
        // event.
        if (!callBacks.contains(callBack)) {
            callBacks.add(callBack)
        }
    }

    /**
     *  Notifies all callbacks that a share is being prepared
     */
    fun notifyPrepareShare(shareContext: ShareContext) {
        // Uses the share's unmerged eventMap and works whether or not the context is registered.
        runOnMainThread {
            callBacks.forEach {
                it.onPrepareShare(shareContext.eventMap, shareContext.sourceShareContext)
            }
            shareContext.callBacks?.forEach {
                it.onPrepareShare(shareContext.eventMap, shareContext.sourceShareContext)
            }
        }
    }

    /**
     * Callable passed to dispatchToContext when the proxy activity opens the platform; it leaves
     * the context registered so a later success, fail or cancel can still find it.
     */
    class ShareLaunchAction(
        private val pollenModel: IPollenModel,
        private val shareProxyActivity: PollenActivity
    ) : (ShareContext, MutableMap<String, Any>) -> Unit {
        override fun invoke(ctx: ShareContext, map: MutableMap<String, Any>) {
            callBacks.forEach {
                it.onShareLaunch(map, ctx.sourceShareContext, pollenModel, shareProxyActivity)
            }
            ctx.callBacks?.forEach {
                it.onShareLaunch(map, ctx.sourceShareContext, pollenModel, shareProxyActivity)
            }
        }
    }

    /**
     *  Notifies all callbacks that the share was cancelled
     */
    fun notifyShareCancel(cancelReason: Exception, shareContext: ShareContext) {
        ShareLogger.logError(TAG, "notifyShareCancel", "", cancelReason)
        runOnMainThread {
            // Copies eventMap so the result keys never land in the context's own map; for example
            // a CancellationException yields result=cancel and share_error_msg="coroutine job is
            // cancel".
            val eventMap = mutableMapOf<String, Any>().apply {
                putAll(shareContext.eventMap)
                putResult("cancel", describeException(cancelReason))
            }
            callBacks.forEach {
                it.onShareCancelled(eventMap, cancelReason, shareContext.sourceShareContext)
            }
            shareContext.callBacks?.forEach {
                it.onShareCancelled(eventMap, cancelReason, shareContext.sourceShareContext)
            }
        }
    }

    /**
     * The share proxy opened the platform: reports launch, keeps the context.
     */
    fun internalNotifyShareLaunch(pollenModel: IPollenModel, shareProxyActivity: PollenActivity) {
        dispatchToContext(pollenModel, ShareLaunchAction(pollenModel, shareProxyActivity))
    }

    /**
     * The platform returned without sharing: reports the cancel and drops the context.
     */
    fun internalNotifyShareCancel(pollenModel: IPollenModel, cancelReason: Exception) {
        ShareLogger.logError(TAG, "internalNotifyShareCancel", "", cancelReason)
        dispatchToContext(pollenModel, ShareCancelAction(cancelReason, pollenModel))
    }

    /**
     * Null if the shareId() key was never registered or the share already ended.
     */
    fun getShareContext(pollenModel: IPollenModel): ShareContext? {
        return shareContexts[pollenModel.shareId()]
    }

    /**
     *  Notifies all callbacks that the share succeeded and drops its context
     */
    fun notifyShareSuccess(pollenModel: IPollenModel) {
        // The context is removed only after every listener ran, inside the main-thread block, so
        // getShareContext still returns it from within a listener.
        dispatchToContext(pollenModel) { sc, map ->
            map.putResult("success", null)
            callBacks.forEach {
                it.onShareStart(
                    map,
                    sc.sourceShareContext,
                    pollenModel
                )
            }
            sc.callBacks?.forEach {
                it.onShareStart(
                    map,
                    sc.sourceShareContext,
                    pollenModel
                )
            }
            shareContexts.remove(pollenModel.shareId())
        }
    }

    /**
     * Notifies all callbacks that the share of the given model failed
     */
    fun internalNotifyShareFail(pollenModel: IPollenModel, exception: Exception) {
        ShareLogger.logError(TAG, "internalNotifyShareFail", "", exception)
        // Same order as notifyShareSuccess: result and error text go into the merged map,
        // listeners are notified, then the context is dropped.
        dispatchToContext(pollenModel) { sc, map ->
            map.putResult("fail", describeException(exception))
            callBacks.forEach {
                it.onShareFailed(map, exception, sc.sourceShareContext, pollenModel)
            }
            sc.callBacks?.forEach {
                it.onShareFailed(map, exception, sc.sourceShareContext, pollenModel)
            }
            shareContexts.remove(pollenModel.shareId())
        }
    }

    /**
     * Reports a failure without the registry: it uses only eventMap, leaves shareContexts
     * untouched and calls the listener overload that takes no model.
     */
    fun notifyShareFail(
        exception: Exception,
        shareContext: ShareContext
    ) {
        ShareLogger.logError(TAG, "notifyShareFail", "", exception)
        // Built on the calling thread before posting, whereas notifyShareCancel builds its map
        // inside the posted block.
        val map = mutableMapOf<String, Any>().apply {
            putAll(shareContext.eventMap)
            putResult("fail", describeException(exception))
        }

        runOnMainThread {
            callBacks.forEach {
                it.onShareFailed(map, exception, shareContext.sourceShareContext)
            }
            shareContext.callBacks?.forEach {
                it.onShareFailed(map, exception, shareContext.sourceShareContext)
            }
        }
    }

    /**
     * Callable used by internalNotifyShareCancel: adds the cancel result, notifies listeners with
     * the model, then unregisters the share.
     */
    class ShareCancelAction(
        private val cancelReason: Exception,
        private val pollenModel: IPollenModel
    ) : (ShareContext, MutableMap<String, Any>) -> Unit {
        override fun invoke(ctx: ShareContext, map: MutableMap<String, Any>) {
            map.putResult("cancel", describeException(cancelReason))
            callBacks.forEach {
                it.onShareCancelled(
                    map,
                    cancelReason,
                    ctx.sourceShareContext,
                    pollenModel
                )
            }
            ctx.callBacks?.forEach {
                it.onShareCancelled(map, cancelReason, ctx.sourceShareContext, pollenModel)
            }
            shareContexts.remove(pollenModel.shareId())
        }
    }

    /**
     * Example: putResult("fail", "java.lang.Exception: boom") sets result=fail and share_error_msg
     * to that text; with a null or empty msg only result is written, so a share_error_msg already
     * in the map stays.
     */
    fun MutableMap<String, Any>.putResult(result: String, msg: String?) {
        this["result"] = result
        if (!msg.isNullOrEmpty()) {
            this["share_error_msg"] = msg
        }
    }

    /**
     * Reports success to global listeners only, with the raw eventMap (no
     * pollenModel.trackingFields() entries), on the invoking thread.
     */
    class ManagerAction(
        private val pollenModel: IPollenModel,
        private val channel: ShareModel
    ) : () -> Unit {

        override fun invoke() {
            val ctx = shareContexts[pollenModel.shareId()]
            // Nothing is reported when the share was never registered or has already ended; this
            // action never removes the context.
            if (ctx == null) {
                DelegatingPollenLogger.logWarning(PollenException(ShareError.EMPTY_SHARE_CONTEXT.msg))
                return
            }
            callBacks.forEach {
                it.onShareSuccess(
                    ctx.eventMap,
                    ctx.sourceShareContext,
                    channel,
                    null
                )
            }
        }
    }

    /**
     * When run through share() this is on the main thread, so dispatchToContext below runs its
     * block synchronously, before the platform check.
     */
    class StartShareAction(
        private val shareContext: ShareContext,
        private val pollenModel: IPollenModel,
        private val context: Context
    ) : () -> Unit {
        override fun invoke() {
            // Must register first: dispatchToContext and the failure branch below look the context
            // up by shareId().
            shareContexts[pollenModel.shareId()] = shareContext
            // onShareFinished is reported here, before the platform is checked or the activity
            // started.
            dispatchToContext(pollenModel) { sc, map ->
                callBacks.forEach {
                    it.onShareFinished(
                        map,
                        sc.sourceShareContext,
                        pollenModel
                    )
                }
                sc.callBacks?.forEach {
                    it.onShareFinished(map, sc.sourceShareContext, pollenModel)
                }
            }
            if (isPlatformSupported(pollenModel.platform(), context)) {
                val intent = Intent()
                if (context !is Activity) {
                    // a non-Activity context needs a new task to start an activity
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // The model reaches PollenActivity under the "share_data" key.
                intent.putExtra("share_data", pollenModel)
                intent.setClass(context, PollenActivity::class.java)
                context.startActivity(intent)
            } else {
                ShareLogger.logError(
                    TAG, "startShare",
                    "unSupport shareType please implement ${pollenModel.platform()} sdk", null
                )
                // Reports onShareFailed and removes the context registered above, so the share
                // ends here.
                internalNotifyShareFail(
                    pollenModel,
                    Exception("un support platform type ${pollenModel.platform()}")
                )
            }
        }
    }

    /**
     * The inner catch is needed because a posted block runs after the outer try has already
     * returned; only Exceptions are caught, and each is logged through DelegatingPollenLogger.
     */
    fun runOnMainThread(block: () -> Unit) {
        try {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post {
                    try {
                        block()
                    } catch (e: Exception) {
                        DelegatingPollenLogger.logError(e)
                    }
                }
            } else {
                block()
            }
        } catch (e: Exception) {
            DelegatingPollenLogger.logError(e)
        }
    }

    /**
     * Example: Exception("x") gives "java.lang.Exception: x"; any
     * java.util.concurrent.CancellationException, including a cancelled coroutine's, gives the
     * fixed text instead.
     */
    fun describeException(throwable: Exception): String {
        return if (throwable is CancellationException) {
            "coroutine job is cancel"
        } else {
            throwable.toString()
        }
    }

    /**
     * Merges eventMap then pollenModel.trackingFields(), so trackingFields() wins on duplicate
     * keys; the block runs on the main thread. Without a context nothing is dispatched and a
     * warning is logged.
     */
    fun dispatchToContext(
        pollenModel: IPollenModel,
        block: (ShareContext, MutableMap<String, Any>) -> Unit
    ) {
        // apply returns the context, so the elvis branch runs only when the lookup is null; the
        // merged map is a fresh snapshot taken on the calling thread, so putResult in the block
        // never writes into eventMap.
        shareContexts[pollenModel.shareId()]?.apply {
            val map = mutableMapOf<String, Any>().apply {
                putAll(eventMap)
                putAll(pollenModel.trackingFields())
            }
            runOnMainThread {
                try {
                    block(this, map)
                } catch (e: Exception) {
                    DelegatingPollenLogger.logError(e)
                }
            }
        }
            ?: DelegatingPollenLogger.logWarning(PollenException(ShareError.EMPTY_SHARE_CONTEXT.msg))
    }

    private const val TAG = "PollenManager"
}

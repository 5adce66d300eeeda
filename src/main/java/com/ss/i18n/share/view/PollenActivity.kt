/*
 * Runs one share flow inside a short-lived activity. onCreate reads an IPollenModel from the
 * intent extra, picks the highest-priority registered ShareFactory that supports the model's
 * platform, then executes the handler it creates and notifies PollenManager of the launch. Any
 * exception on that path is reported as a share failure, if the model was read, and the activity
 * finishes. Later onNewIntent and onActivityResult calls are passed to the same handler. An
 * instance restored from saved state finishes at once.
 */
package com.ss.i18n.share.view

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.i18n.share.event.PollenException
import com.ss.i18n.share.event.ShareError
import com.ss.i18n.share.handler.ShareActivityHandler
import com.ss.i18n.share.handler.ShareFactory
import com.ss.i18n.share.manager.DelegatingPollenLogger
import com.ss.i18n.share.manager.PollenManager
import com.ss.i18n.share.model.IPollenModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class PollenActivity : AppCompatActivity(), CoroutineScope {
    /**
     * Set in onCreate from a non-null savedInstanceState; finish and onActivityResult check it so
     * a restored instance does no share work.
     */
    internal var wasRecreated = false
    private var shareHandler: ShareActivityHandler<out IPollenModel>? = null
    private lateinit var pollenModel: IPollenModel
    private val job: Job = Job()
    private val exceptionHandler = CoroutineErrorHandler()
    /**
     * Coroutines launched here run on the main thread and are cancelled by job.cancel() in
     * onDestroy. Exceptions they do not catch go to CoroutineErrorHandler, which logs them.
     */
    private val scopeContext = job + exceptionHandler + Dispatchers.Main
    override val coroutineContext: CoroutineContext get() = scopeContext

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    /**
     * Returns true only for a restored instance, after logging and calling finish; otherwise
     * returns false and does nothing.
     */
    private fun finishIfRecreated() = run {
        if (wasRecreated) {
            DelegatingPollenLogger.logError(Exception("share activity is recreate"))
            finish()
            wasRecreated
        } else {
            false
        }
    }

    override fun finish() {
        super.finish()
        // A restored instance never reads pollenModel, so the check below is skipped.
        if (wasRecreated) return
        // If the extra was missing, pollenModel is uninitialized and reading it throws; the catch
        // below logs that.
        try {
            // a share context still held here means no share result was reported
            if (PollenManager.getShareContext(pollenModel) != null) {
                DelegatingPollenLogger.logEvent(
                    TAG_FAIL_REPORT_SHARE_RESULT,
                    JSONObject()
                )
                DelegatingPollenLogger.logWarning(Exception("fail report rt share result"))
            }
        } catch (e: Exception) {
            DelegatingPollenLogger.logError(Exception("fail get share context: ${e.message}"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wasRecreated = savedInstanceState != null
        // a recreated share activity is not restored
        if (finishIfRecreated()) return
        launch {
            try {
                // Wrapping the work in coroutineScope makes its failures reach the surrounding try
                // as exceptions.
                coroutineScope {
                    pollenModel =
                        intent.getParcelableExtra(EXTRA_SHARE_MODEL)
                            ?: throw PollenException(ShareError.SHARE_MODEL_EMPTY.msg)

                    val platform = pollenModel.platform()
                    // Example: if two factories support the platform with priorities 1 and 5, the
                    // one with priority 5 creates the handler. If none supports it, maxByOrNull
                    // yields null and an unsupported-platform error is thrown.
                    shareHandler = ServiceRegistry.iterator(ShareFactory::class.java)
                        .asSequence()
                        .filter { it.isSupported(platform, this@PollenActivity) }
                        .maxByOrNull { it.getPriority() }
                        ?.createService(
                            pollenModel,
                            this@PollenActivity
                        ) ?: throw PollenException(ShareError.UNSUPPORTED_SHARE_PLATFORM.msg)

                    // The launch notice is sent only after execute returns without throwing.
                    shareHandler?.execute()
                    PollenManager.internalNotifyShareLaunch(pollenModel, this@PollenActivity)
                }
            } catch (e: Exception) {
                // When the extra was missing, no model exists to report against, so the activity
                // just finishes.
                if (::pollenModel.isInitialized) {
                    PollenManager.internalNotifyShareFail(pollenModel, e)
                }
                finish()
            }
        }
    }

    class CoroutineErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            DelegatingPollenLogger.logError(exception)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        try {
            // The new intent replaces the old one before the handler is notified.
            setIntent(intent)
            shareHandler?.onShareProxyCreate(this)
        } catch (e: Exception) {
            val eventData = JSONObject()
            eventData.put("error", e.message)
            DelegatingPollenLogger.logEvent(
                TAG_FAIL_INVOKE_NEW_INTENT_METHOD,
                eventData
            )
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no handler, the `?: true` default treats any request code as handled.
        if (shareHandler?.isRequestCodeHandled(requestCode) ?: true) {
            if (finishIfRecreated()) return
            // The flag is written to the model's tracking fields before the handler processes the
            // result.
            pollenModel.trackingFields()[KEY_RESULT_FROM_LANDING] = 1
            shareHandler?.handleActivityResult(this, resultCode, data, requestCode)
        }
    }

    companion object {
        private const val EXTRA_SHARE_MODEL = "share_data"
        private const val TAG_FAIL_REPORT_SHARE_RESULT = "rd_fail_report_share_result"
        private const val TAG_FAIL_INVOKE_NEW_INTENT_METHOD = "rd_fail_invoke_new_intent_method"
        private const val KEY_RESULT_FROM_LANDING = "result_from_landing"
    }
}

/*
 * Sends the outcome of a share started from a web page back to that page. Each reporting callback
 * builds a JSON object holding a numeric result code and the key from WhatsAppShareParams. When
 * the hosting activity implements JsBridgeHandler, it sends that object as the ShareResult JS
 * event. Only onShareStart, onShareFailed and onShareCancelled report; the other callbacks just
 * call the interface defaults.
 */
package com.ss.android.buzz.magic.impl.share

import android.app.Activity
import com.ss.android.buzz.JsBridgeHandler
import com.ss.android.buzz.magic.impl.share2whatsapp.WhatsAppShareParams
import com.ss.i18n.share.model.IPollenModel
import com.ss.i18n.share.model.ShareModel
import com.ss.i18n.share.service.ShareContext
import com.ss.i18n.share.service.ShareEventListener
import org.json.JSONObject

class ShareResultReporter(val activity: Activity, val shareModel: WhatsAppShareParams) : ShareEventListener {
    companion object {
        /**
         * These are the values the page receives in the result field: 0 for failed, 1 for success,
         * 2 for cancelled.
         */
        private const val FAILED = 0
        private const val SUCCESS = 1
        private const val CANCELED = 2
    }

    private fun reportResult(result: Int) {
        val json = JSONObject()
        json.put("result", result)
        json.put("key", shareModel.key)

        // Any other activity gets no event and no error.
        if (activity is JsBridgeHandler) {
            activity.sendJsEvent("ShareResult", json)
        }
    }

    override fun onPrepareShare(
        eventMap: Map<String, Any>,
        shareContext: ShareContext
    ) {
        super.onPrepareShare(eventMap, shareContext)
    }

    override fun onShareFinished(
        eventMap: Map<String, Any>,
        shareContext: ShareContext,
        iPollenModel: IPollenModel?
    ) {
        super.onShareFinished(eventMap, shareContext, iPollenModel)
    }

    override fun onShareFailed(
        eventMap: Map<String, Any>,
        exception: Throwable,
        shareContext: ShareContext,
        iPollenModel: IPollenModel?
    ) {
        reportResult(FAILED)
    }

    override fun onShareCancelled(
        eventMap: Map<String, Any>,
        cancelReason: Throwable,
        shareContext: ShareContext,
        iPollenModel: IPollenModel?
    ) {
        reportResult(CANCELED)
    }

    override fun onShareSuccess(
        eventMap: Map<String, Any>,
        shareContext: ShareContext,
        shareModel: ShareModel?,
        iPollenModel: IPollenModel?
    ) {
        super.onShareSuccess(eventMap, shareContext, shareModel, null)
    }

    override fun onShareLaunch(
        eventMap: Map<String, Any>,
        shareContext: ShareContext,
        pollenModel: IPollenModel,
        shareProxyActivity: Activity
    ) {
        super.onShareLaunch(eventMap, shareContext, pollenModel, shareProxyActivity)
    }

    override fun onShareStart(
        eventMap: Map<String, Any>,
        shareContext: ShareContext,
        iPollenModel: IPollenModel?
    ) {
        // Success is sent as soon as sharing starts, not in onShareSuccess. If the library later
        // reports a failure or cancellation for the same share, the page receives 1 and then that
        // code.
        reportResult(SUCCESS)
    }
}

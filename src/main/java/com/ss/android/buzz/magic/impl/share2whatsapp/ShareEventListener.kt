/*
 * Listens to share service events and reports three of them back to the web page as a
 * "ShareResult" event. The event carries a result code and the key from the original JS params:
 * start is 1, failure is 0 and cancellation is 2. Prepare, finish, launch and success go to the
 * default listener methods and send no event to the page. Both the params and the bridge helper
 * are read from the handler once, at construction.
 */
package com.ss.android.buzz.magic.impl.share2whatsapp

import android.app.Activity
import com.ss.i18n.share.model.IPollenModel
import com.ss.i18n.share.model.ShareModel
import com.ss.i18n.share.service.ShareContext

internal class ShareEventListener(shareContext: WhatsAppShareHandler) : com.ss.i18n.share.service.ShareEventListener {

    private val shareRequest = shareContext
    private val shareInfo = shareRequest.jsParams
    /**
     * This may be null, and in that case reportResult sends nothing.
     */
    private val callback = shareRequest.schemaHelper

    /**
     * For example, a cancellation sends the map result=2 and key=shareInfo.key through the event
     * name "ShareResult".
     */
    private fun reportResult(result: Int) {
        callback?.sendEventMap(
            "ShareResult",
            mapOf(
                "result" to result,
                "key" to shareInfo.key
            )
        )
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
        model: IPollenModel?
    ) {
        super.onShareFinished(eventMap, shareContext, model)
    }

    override fun onShareStart(
        eventMap: Map<String, Any>,
        shareContext: ShareContext,
        pollenModel: IPollenModel?
    ) {
        // The start of the share is the only point that reports 1.
        reportResult(1)
    }

    override fun onShareFailed(
        eventMap: Map<String, Any>,
        exception: Throwable,
        shareContext: ShareContext,
        pollenModel: IPollenModel?
    ) {
        // The exception is not passed on, and the page gets only the code 0.
        reportResult(0)
    }

    override fun onShareLaunch(
        eventMap: Map<String, Any>,
        shareContext: ShareContext,
        pollenModel: IPollenModel,
        shareProxyActivity: Activity
    ) {
        super.onShareLaunch(eventMap, shareContext, pollenModel, shareProxyActivity)
    }

    override fun onShareSuccess(
        eventMap: Map<String, Any>,
        shareContext: ShareContext,
        shareModel: ShareModel?,
        pollenModel: IPollenModel?
    ) {
        // This passes null to the default instead of the received pollenModel, and it sends no
        // "ShareResult" event.
        super.onShareSuccess(eventMap, shareContext, shareModel, null)
    }

    override fun onShareCancelled(
        eventMap: Map<String, Any>,
        cancelReason: Throwable,
        shareContext: ShareContext,
        pollenModel: IPollenModel?
    ) {
        // The cancel reason is dropped, and only the code 2 reaches the page.
        reportResult(2)
    }
}

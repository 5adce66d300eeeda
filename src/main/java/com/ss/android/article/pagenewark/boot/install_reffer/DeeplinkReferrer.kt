/*
 * Turns the Play install referrer into in-app navigation. checkReferrer reads the referrer once
 * from the client shared by InstallReferrerInitTask, reports it, and passes it to onDeeplink on
 * the first registered DeeplinkListener. onDeeplink reports the fetch, resolves the URL, and reads
 * the af_dp, amp_extra, af_sub2 and af_sub5 query parameters. It then sends cricket links to
 * CricketNavigator and opens every other link as a schema. Finally it stores the inviter ids in
 * InviterModel.
 */
package com.ss.android.article.pagenewark.boot.install_reffer

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.bytedance.i18n.business.framework.init.service.DeeplinkListener
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.app.schema.SchemaFacade
import com.ss.android.application.app.schema.SchemaManager
import com.ss.android.buzz.event.BuzzStatEvents.CricketOnelinkMsg
import com.ss.android.buzz.invite.InviterModel
import com.ss.android.cricket.CricketNavigator
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.utils.kit.string.StringUtils
import java.net.URLDecoder

class DeeplinkReferrer : DeeplinkListener {
    /**
     * Stays false until the client is ready, so calls made before that return and a later call can
     * retry. It is set before the referrer is read, so a read that throws is not retried.
     */
    var processed = false

    companion object {
        // query parameter names read from the referrer deeplink
        var dpParam : String = "af_dp"
        var ampExtraParam : String = "amp_extra"
        var sub2Param : String =  "af_sub2"
        var sub3Param : String = "af_sub3"
        var sub5Param : String = "af_sub5"
    }

    override fun checkReferrer() {
        try {
            if (!processed) {
                val client = InstallReferrerInitTask.installReferrerClient
                if (client != null && client.isReady) {
                    processed = true
                    val response = client.installReferrer
                    val referrer = response.installReferrer
                    // A null referrer is sent as "", so the "empty" fallback in ReferrerStats
                    // never appears here.
                    ReferrerStats.sendUploadReferrerEvent(referrer ?: "", true, "")
                    // The referrer may be null at this point; onDeeplink then reports it as an
                    // empty fetch.
                    ServiceRegistry.getFirst(DeeplinkListener::class.java).onDeeplink(referrer, BaseApplication.getInstance(), "new_api")
                    return
                }
                return
            } else {
                return
            }
        } catch (e: Exception) {
            // Reports a failed upload with the exception message; the processed flag may already
            // be true.
            ReferrerStats.sendUploadReferrerEvent("", false, e.message)
            return
        }
    }

    override fun onDeeplink(url: String?, context: Context, from: String) {
        SchemaFacade.reportFetchStart(BaseApplication.getInstance(), "source_deeplink", from)
        // A null or empty URL only produces the fetch-empty report.
        if (TextUtils.isEmpty(url)) {
            SchemaFacade.reportFetchEmpty(BaseApplication.getInstance(), "source_deeplink", from)
            return
        }
        val resolveUri = SchemaFacade.resolveUri(url)
        if (resolveUri == null) {
            SchemaFacade.reportFetchFailure(BaseApplication.getInstance(), "source_deeplink", url, from)
            return
        }
        var value: String? = SchemaFacade.getQueryParam(resolveUri, dpParam)
        val param: String? = SchemaFacade.getQueryParam(resolveUri, ampExtraParam)
        val value2: String? = SchemaFacade.getQueryParam(resolveUri, sub2Param)
        SchemaFacade.getSchemaValue(url, sub3Param, "")
        val value5: String? = SchemaFacade.getQueryParam(resolveUri, sub5Param)

        // The af_dp value is passed through resolveParam together with the resolved URI before it
        // is used.
        value = SchemaFacade.resolveParam(value, resolveUri)
        if (!value.isNullOrEmpty()) {
            val parse: Uri = Uri.parse(value)
            // Only links whose host is exactly "cricket" take this branch. Its return also skips
            // the inviter-id storage further down.
            if ("cricket" == parse.host) {
                try {
                    ServiceRegistry.getFirst(CricketNavigator::class.java).openUrl(value, false)
                    EventReporter.report(CricketOnelinkMsg(""))
                } catch (e: java.lang.Exception) {
                    ExceptionReporter.reportException(e)
                }
                return
            }

            // The link is URL-decoded before the deferred-link fetch, and the fetched result
            // replaces value and is what gets opened.
            value = SchemaFacade.fetchDeferredLink(context, URLDecoder.decode(value), "source_deeplink")


            SchemaManager.getInstance().openSchema(context, value, null)

        }
        // Runs for every non-cricket URL, including when af_dp was empty or null, and reports a
        // failure for any value that isSupported rejects.
        if (!SchemaFacade.isSupported(value)) {
            SchemaFacade.reportFetchFailure(context, "source_deeplink", url, from)
        }
        if (!StringUtils.isEmpty(param)) {
            SchemaManager.getInstance()
        }
        if (!StringUtils.isEmpty(value2)) {
            // Stores the af_sub2 parameter as the inviter uid.
            InviterModel.inviterUid.setValue(value2!!)
        }
        if (!StringUtils.isEmpty(value5)) {
            // Stores the af_sub5 parameter as the user mobile id.
            InviterModel.userMobileId.setValue(value5!!)
        }
    }


}

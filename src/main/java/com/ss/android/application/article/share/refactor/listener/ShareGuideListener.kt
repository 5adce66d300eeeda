/*
 * Share event listener that ShareModuleInitializer adds to PollenManager. It acts on two events:
 * on launch it checks the share-guide config against the event's apk_source, and on failure it
 * shows a short toast. The prepare, start, success and cancel callbacks have empty bodies.
 */
package com.ss.android.application.article.share.refactor.listener

import android.app.Activity
import android.widget.Toast
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.article.share.ShareTagInterface
import com.ss.android.buzz.ug.BuzzUgConfigModel
import com.ss.android.uilib.toast.ToastUtils
import com.ss.i18n.share.model.IPollenModel
import com.ss.i18n.share.model.ShareModel
import com.ss.i18n.share.service.ShareContext
import com.ss.i18n.share.service.ShareEventListener

object ShareGuideListener : ShareEventListener {
    override fun onShareLaunch(
        eventMap: Map<String, Any>,
        shareContext: ShareContext,
        pollenModel: IPollenModel,
        shareProxyActivity: Activity
    ) {
        val config = BuzzUgConfigModel.shareGuideConfig.getValue()
        // The guide checks stop at the first one that fails: the guide must be enabled, and
        // apk_source must be listed.
        if (!config.canShowGuide) return
        val apkSource = eventMap["apk_source"]
        // A null canShowApkSource gives null here, which is not true, so the method returns.
        // apkSource is null when the map has no apk_source key.
        if (config.canShowApkSource?.contains(apkSource) != true) return
        val shareTag = ServiceRegistry.getFirst(ShareTagInterface::class.java)
        val applicationContext = BaseApplication.getInstance().applicationContext
    }

    override fun onPrepareShare(eventMap: Map<String, Any>, shareContext: ShareContext) {
    }

    override fun onShareStart(eventMap: Map<String, Any>, shareContext: ShareContext, pollenModel: IPollenModel?) {}

    override fun onShareSuccess(eventMap: Map<String, Any>, shareContext: ShareContext, shareModel: ShareModel?, pollenModel: IPollenModel?) {}

    override fun onShareFailed(
        eventMap: Map<String, Any>,
        exception: Throwable,
        shareContext: ShareContext,
        pollenModel: IPollenModel?
    ) {
        // Every failure shows the same short text resource, whatever the exception.
        ToastUtils.showTextRes(R.string.atm, Toast.LENGTH_SHORT)
    }

    override fun onShareCancelled(
        eventMap: Map<String, Any>,
        cancelReason: Throwable,
        shareContext: ShareContext,
        pollenModel: IPollenModel?
    ) {}
}

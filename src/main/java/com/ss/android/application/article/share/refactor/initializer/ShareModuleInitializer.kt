/*
 * Connects the share module to the app when the share-done callback fires. onDone sets the
 * registry's application and sends Pollen logging to ShareLogger. It then adds the guide and
 * timing listeners to PollenManager and installs the package list that the WhatsApp config holder
 * reads.
 */
package com.ss.android.application.article.share.refactor.initializer

import android.app.Application
import com.ss.android.application.article.share.core.ShareRegistry
import com.ss.android.application.article.share.refactor.ShareLogger
import com.ss.android.application.article.share.refactor.listener.ShareGuideListener
import com.ss.android.application.article.share.refactor.listener.ShareTimingListener
import com.ss.android.application.share.service.ShareDoneCallback
import com.ss.android.article.pagenewark.ArticleApplication
import com.ss.i18n.android.whatsapp.factory.WhatsAppConfigHolder
import com.ss.i18n.android.whatsapp.model.StringListHolder
import com.ss.i18n.share.manager.DelegatingPollenLogger
import com.ss.i18n.share.manager.PollenManager

class ShareModuleInitializer : ShareDoneCallback {
    override fun onDone() {
        // The cast throws ClassCastException if getInstance() returns something that is not an
        // Application.
        ShareRegistry.application = ArticleApplication.getInstance() as Application
        DelegatingPollenLogger.delegate = ShareLogger
        PollenManager.addCallBack(ShareGuideListener)
        PollenManager.addCallBack(ShareTimingListener)
        // Replaces any earlier config with these four package-name strings, kept in this order.
        WhatsAppConfigHolder.config = StringListHolder(
            listOf(
                "com.whatsapp",
                "com.whatsapp.w4b",
                "com.yowhatsapp",
                "com.fmwhatsapp"
            )
        )
    }
}

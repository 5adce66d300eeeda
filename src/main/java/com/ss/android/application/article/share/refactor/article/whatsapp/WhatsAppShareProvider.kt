/*
 * Registers a share factory that serves WhatsApp pollen models with WhatsAppShareHandler when
 * WhatsApp is installed.
 */
package com.ss.android.application.article.share.refactor.article.whatsapp

import android.app.Activity
import android.content.Context
import com.ss.i18n.android.whatsapp.model.WhatsAppPollenModel
import com.ss.i18n.share.handler.ShareActivityHandler
import com.ss.i18n.share.handler.ShareFactory
import com.ss.i18n.share.model.IPollenModel
import com.ss.i18n.share.service.PollenSharePlatform
import com.ss.i18n.share.util.PackageInstallChecker

/**
 * Its priority is fixed at 2, above the pollen WhatsApp factory's 0.
 */
class WhatsAppShareProvider : ShareFactory<WhatsAppPollenModel> {
    override fun createService(
        pollenModel: IPollenModel,
        activity: Activity
    ): ShareActivityHandler<WhatsAppPollenModel>? {
        // Any model that is not a WhatsAppPollenModel yields null, so no handler is created for
        // it.
        return (pollenModel as? WhatsAppPollenModel)?.let {
            WhatsAppShareHandler(it, activity)
        }
    }

    override fun getPriority(): Int = 2

    /**
     * Both the WhatsApp and the WhatsApp contact platforms are accepted, but only when the
     * installation check for WhatsApp succeeds on this device.
     */
    override fun isSupported(platform: PollenSharePlatform, context: Context): Boolean =
        listOf(PollenSharePlatform.WHATSAPP, PollenSharePlatform.WHATSAPP_CONTACT).contains(platform)
                && PackageInstallChecker.isWhatsAppInstalled(context)

}

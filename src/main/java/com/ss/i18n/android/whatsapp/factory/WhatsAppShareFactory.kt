/*
 * Decides whether WhatsApp sharing can serve a platform and builds the handler for it. isSupported
 * accepts WHATSAPP and WHATSAPP_CONTACT, but only when WhatsApp or one of the packages listed in
 * WhatsAppConfigHolder.config is installed. createService returns a WhatsAppShareService for a
 * WhatsAppPollenModel and null for any other model.
 */
package com.ss.i18n.android.whatsapp.factory

import android.app.Activity
import android.content.Context
import com.ss.i18n.android.whatsapp.model.WhatsAppPollenModel
import com.ss.i18n.share.handler.ShareActivityHandler
import com.ss.i18n.share.handler.ShareFactory
import com.ss.i18n.share.model.IPollenModel
import com.ss.i18n.share.service.PollenSharePlatform
import com.ss.i18n.share.util.PackageInstallChecker

class WhatsAppShareFactory : ShareFactory<WhatsAppPollenModel> {

    override fun isSupported(platform: PollenSharePlatform, context: Context): Boolean {
        return listOf(PollenSharePlatform.WHATSAPP, PollenSharePlatform.WHATSAPP_CONTACT).contains(
            platform
        ).also {
            // For a supported platform whose stock app is missing, the configured packages are
            // tried in order. If the config is null or none of them is installed, the non-local
            // return makes isSupported false; otherwise also passes the true result through.
            if (it) {
                if (!PackageInstallChecker.isWhatsAppInstalled(context)) {
                    val installWhatsAppPkg =
                        WhatsAppConfigHolder.config?.values?.firstOrNull {
                            PackageInstallChecker.isPackageInstalled(
                                context, it
                            )
                    }
                    installWhatsAppPkg.takeIf {
                        it != null
                    } ?: return false
                }
            }
        }
    }

    override fun getPriority() = 0

    override fun createService(
        pollenModel: IPollenModel,
        activity: Activity,
    ): ShareActivityHandler<WhatsAppPollenModel>? {
        return (pollenModel as? WhatsAppPollenModel)?.let {
            WhatsAppShareService(
                shareModel = it, activity = activity
            )
        }
    }

}

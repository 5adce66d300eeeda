/*
 * Extends the pollen WhatsApp share service so the share outcome depends on a BackHelperListener
 * found among the share context's callbacks. When the proxy activity is created, success is
 * reported only if such a listener exists. Activity results first clear that listener's back
 * helper, then decide whether the default handling runs.
 */
package com.ss.android.application.article.share.refactor.article.whatsapp

import android.app.Activity
import android.content.Intent
import com.ss.android.application.social.backhelper.BackHelperListener
import com.ss.i18n.android.whatsapp.factory.WhatsAppShareService
import com.ss.i18n.android.whatsapp.model.WhatsAppPollenModel
import com.ss.i18n.share.manager.PollenManager

class WhatsAppShareHandler(shareModel: WhatsAppPollenModel, activity: Activity) :
    WhatsAppShareService(shareModel, activity) {
    private fun findIntentCallback(): BackHelperListener? {
        val shareContext = PollenManager.getShareContext(shareModel)
        // Returns the first callback that is a BackHelperListener, or null when there is no share
        // context or no callback matches.
        return shareContext?.callBacks?.find {
            it is BackHelperListener
        } as? BackHelperListener
    }

    override fun onShareProxyCreate(shareProxyActivity: Activity) {
        try {
            val listener = findIntentCallback()
            if (listener == null) {
                // Throwing sends control into the failure branch, which reports the failure; the
                // proxy activity is finished in both branches.
                throw Exception("can not find new intent callback")
            }
            PollenManager.notifyShareSuccess(shareModel)
            shareProxyActivity.finish()
        } catch (e: Exception) {
            PollenManager.internalNotifyShareFail(shareModel, e)
            shareProxyActivity.finish()
        }
    }

    override fun handleActivityResult(
        activity: Activity,
        requestCode: Int,
        intent: Intent?,
        resultCode: Int
    ) {
        val intentCallback = findIntentCallback()

        if (intentCallback != null) {
            intentCallback.backHelper?.removeOverlay()
            val launcherPollen = intentCallback.backHelper?.launchedPollen
            // The back helper is cleared after launchedPollen is read, so a later result finds no
            // helper and falls through to super.
            intentCallback.backHelper = null
            // Only a true launchedPollen skips the default handling; false or null continues to
            // super.
            if (launcherPollen == true) {
                return
            }
        }

        super.handleActivityResult(activity, requestCode, intent, resultCode)
    }
}

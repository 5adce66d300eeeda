/*
 * Reports which app the user picked in the system chooser. A broadcast is acted on only by the
 * receiver currently held in SystemShareReceiverHolder, which releases the holder on first
 * delivery. The intent must then carry this instance's hashCode as its token. The chosen
 * component's package is looked up, its label is read from its resources under an English locale,
 * and its icon is checked. With a non-empty label and an icon present, a ShareModel built from the
 * label, package and class name is posted to the main thread through PollenManager.
 */
package com.ss.i18n.android.share.system.service

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.text.TextUtils
import com.ss.android.utils.kit.getAppIcon
import com.ss.android.utils.kit.isLollipopMr1OrAbove
import com.ss.i18n.share.config.SystemPollenModel
import com.ss.i18n.share.manager.PollenManager.ManagerAction
import com.ss.i18n.share.manager.PollenManager
import com.ss.i18n.share.model.ShareModel
import com.ss.i18n.share.util.ShareLogger
import java.util.Locale

class SystemShareTargetChosenReceiver(summary: SystemPollenModel) : BroadcastReceiver() {
    val model: SystemPollenModel
    val lock = Any()

    init {
        model = summary
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null || context == null) {
            return
        }
        synchronized(lock) {
            // The identity check under the lock lets only one delivery per registration continue;
            // a receiver that has been replaced, or already released, returns here.
            if (SystemShareReceiverHolder.receiver !== this) {
                return
            }
            SystemShareReceiverHolder.release(context)
        }
        // Only handle callbacks carrying this receiver's token
        if (intent.hasExtra("receiver_token") && intent.getIntExtra(
                "receiver_token", 0
            ) == hashCode()
        ) {
            // The chosen-component extra is read only from this API level onward, so older devices
            // stop here.
            if (!isLollipopMr1OrAbove()) {
                return
            }
            val key = "android.intent.extra.CHOSEN_COMPONENT"
            val name = intent.getParcelableExtra<ComponentName>(key) ?: return
            val applicationContext = context.applicationContext
            val packageManager = applicationContext.packageManager
            val packageName = name.packageName
            try {
                val info = packageManager.getApplicationInfo(
                    packageName,
                    PackageManager.GET_META_DATA
                )
                if (info != null) {
                    // Resolve the chosen app's label in English
                    val appResources = packageManager.getResourcesForApplication(packageName)
                    // The configuration set on the other app's Resources object carries only the
                    // English locale, so getString below resolves the label's English text.
                    val configuration = Configuration()
                    configuration.setLocale(Locale.ENGLISH)
                    appResources.updateConfiguration(configuration, context.resources.displayMetrics)
                    val enLabel =
                        if (info.labelRes <= 0) "" else appResources.getString(info.labelRes)
                    if (TextUtils.isEmpty(enLabel)) {
                        return
                    }
                    // A null result from getAppIcon for the package stops the report.
                    val webView = getAppIcon(packageName, context)
                    if (webView == null) {
                        return
                    }
                    if (webView == null) {
                        return
                    }
                    if (webView == null) {
                        return
                    }
                    val shareModel = ShareModel(enLabel, packageName, name.className)
                    PollenManager.runOnMainThread(ManagerAction(model, shareModel))

                    ShareLogger.log(
                        "SystemShareReceiver",
                        "onReceive",
                        "application enLabel = $enLabel"
                    )
                    return
                }
            } catch (e: Exception) {
                // Any failure during the lookup, such as a missing package, is printed, and
                // nothing is reported.
                e.printStackTrace()
                return
            }
        }
    }
}

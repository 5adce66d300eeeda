/*
 * Sends the model's title as plain text through ACTION_SEND, either straight to one app or through
 * the system chooser. execute builds the intent, pins it to a fixed component when pkgInfo is set,
 * and queries the matching activities. With exactly one match it launches that app directly. With
 * several, it registers a SystemShareTargetChosenReceiver, also stores it in
 * SystemShareReceiverHolder, and wraps the intent in a chooser whose PendingIntent broadcasts back
 * to that receiver. The receiver acts only while the holder still points at it, so the most recent
 * registration is the one that reports. handleActivityResult releases the holder after the base
 * handling.
 */
package com.ss.i18n.android.share.system.service

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import com.ss.android.utils.kit.isLollipopMr1OrAbove
import com.ss.i18n.share.config.PollenChannelPkgInfo
import com.ss.i18n.share.config.SystemPollenModel
import com.ss.i18n.share.handler.ShareActivityHandler
import com.ss.i18n.share.manager.DelegatingPollenLogger
import com.ss.i18n.share.util.ShareLogger

class SystemShareService(
    shareModel: SystemPollenModel, activity: Activity
) : ShareActivityHandler<SystemPollenModel>(shareModel, activity) {
    var receiver: SystemShareTargetChosenReceiver? = null

    /**
     * isRequestCodeHandled matches this value, so results arriving under other codes are not
     * claimed by this service.
     */
    val requestCode: Int = 111
    var actionName: String? = null
    val lock = Any()

    @Throws(Exception::class)
    override fun execute() {
        var intent: Intent? = null
        val target: PollenChannelPkgInfo? = shareModel.pkgInfo
        intent = Intent("android.intent.action.SEND")
        if (target != null) {
            // When pkgInfo is set, both names must be non-null; a null name throws here, before
            // anything is launched.
            intent.setClassName(target.packageName!!, target.className!!)
        }
        intent.putExtra("android.intent.extra.TEXT", shareModel.title)
        intent.putExtra(
            "android.intent.extra.SUBJECT", DelegatingPollenLogger.getName()
        )
        ShareLogger.log("SystemShare", "share", "text-->${shareModel.title}")
        ShareLogger.log("SystemShare", "share", "subject-->${DelegatingPollenLogger.getName()}")

        intent.setType("text/plain")
        val resolveInfos =
            activity.packageManager.queryIntentActivities(intent, 0)
        // No matching activity is reported to the caller as an exception rather than left to fail
        // inside startActivityForResult.
        if (resolveInfos == null || resolveInfos.size == 0) {
            throw Exception("no action send intent")
        }
        // A single match needs no chooser, so no receiver is registered and no chosen-target
        // broadcast is expected.
        if (resolveInfos.size == 1) {
            activity.startActivityForResult(intent, requestCode)
            return
        }
        // Register a receiver that gets notified about the target chosen in the chooser
        synchronized(lock) {
            // The action is computed once per service and then reused, e.g. package "a.b" gives
            // "a.b/" followed by the receiver class name and "_ACTION".
            if (actionName == null) {
                val pkgName = activity.packageName
                val className = SystemShareTargetChosenReceiver::class.java.name
                actionName = "$pkgName/${className}_ACTION"
            }
            val applicationContext = activity.applicationContext
            // Unregistering the previous receiver before replacing it keeps repeated shares on one
            // service from stacking receivers on the application context.
            if (receiver != null) {
                applicationContext.unregisterReceiver(receiver)
            }
            SystemShareReceiverHolder.receiver = SystemShareTargetChosenReceiver(shareModel)
            receiver = SystemShareReceiverHolder.receiver
            val filter = IntentFilter(actionName)
            applicationContext.registerReceiver(receiver, filter)
        }
        val callbackIntent = Intent(actionName)
        callbackIntent.setPackage(activity.packageName)
        // The receiver's hashCode serves as the token it compares in onReceive, so callbacks
        // carrying another receiver's token are ignored.
        callbackIntent.putExtra("receiver_token", if (receiver != null) receiver!!.hashCode() else 0)
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for the same action, and
        // FLAG_ONE_SHOT lets it fire only once.
        val pendingIntent: PendingIntent = PendingIntent.getBroadcast(
            activity,
            0,
            callbackIntent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_CANCEL_CURRENT
        )

        // Below this API level the plain send intent is started without a chooser callback, even
        // though the receiver is already registered.
        if (isLollipopMr1OrAbove()) {
            intent = Intent.createChooser(
                intent,
                shareModel.systemShareTitle,
                pendingIntent.intentSender
            )
        }
        activity.startActivityForResult(intent, requestCode)
    }

    override fun isRequestCodeHandled(requestCode: Int): Boolean {
        return requestCode == this.requestCode
    }

    override fun handleActivityResult(
        activity: Activity, requestCode: Int, data: Intent?, resultCode: Int
    ) {
        super.handleActivityResult(activity, requestCode, data, resultCode)
        // Releasing after the base call ends the wait for a chosen-target broadcast once a result
        // arrives.
        SystemShareReceiverHolder.release(activity)
    }

    companion object
}

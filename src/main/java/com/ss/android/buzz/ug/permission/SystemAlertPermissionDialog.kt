/*
 * Offers, as a layer, a dialog that asks the user to grant the draw-over-other-apps permission.
 * isCurrent decides from stored preferences and the app's launch count whether the dialog applies.
 * onShow builds the dialog, logs a show event and records the show time that isCurrent reads
 * afterwards. The ShowRules config and the fragment-name list live here and can be replaced
 * through setConfig and onDenied.
 */
package com.ss.android.buzz.ug.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import app.buzz.share.lite.R
import com.ss.android.application.app.core.AppController
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.helolayer.Layer
import com.ss.android.helolayer.config.ShowRules

class SystemAlertPermissionDialog(private val context: Context) : Layer {
    companion object {
        const val PRIORITY = 24
        const val IN_BACKGROND_INTERVAL = 10
    }

    private var priority = PRIORITY
    /**
     * Building the default config also sends an event recording whether overlay permission is held
     * (1) or not (0), once per instance.
     */
    private var config: ShowRules = DefaultPermissionConfig().also {
        BuzzStatEvents.HashSystemAlertWindowPermission(
            if (hasOverlayPermission()) 1 else 0
        ).sendEvent(BaseApplication.getInstance())
    }
    private var fragmentNames: List<String> =
        arrayListOf("FollowFeedFragment", "NearbyFeedFragment", "PopularFeedFragment")

    override fun getLayerName(): String = "RequestSystemAlertPermissionDialog"
    /**
     * Returns the priority field, which starts at PRIORITY (24); nothing in this class changes it.
     */
    override fun getShowCount(): Int = priority

    override fun isCurrent(): Boolean {
        if (hasOverlayPermission()) {
            return false
        }

        val overlayPermissionOption = BuzzSPModel.whatsappStatusOptimizeOption.value
        // Any disabled flag or non-positive day or launch threshold rules the dialog out, so the
        // day window below is never zero or negative.
        if (!overlayPermissionOption.enableRequestSystemAlertPermission ||
            overlayPermissionOption.resetDays <= 0 ||
            overlayPermissionOption.minLaunchTimes <= 0
        ) {
            return false
        }

        // Passes once the app has been launched at least minLaunchTimes times; with minLaunchTimes
        // 3, an active count of 3 passes and 2 does not.
        val isCurrent =
            AppController.getInstance().appActiveCount >= overlayPermissionOption.minLaunchTimes

        // Holds only while the stored show time is exactly 0 and the launch threshold is met; a
        // null value gives false.
        val hasShown = BuzzSPModel.keyPreSystemAlertPermissionTime.value?.let {
            it == 0L && isCurrent
        } ?: false

        // Otherwise the dialog returns once resetDays full days have passed since the
        // contact-friend prompt was last shown; with resetDays 3 the gap must be at least 3 ×
        // 86,400,000 = 259,200,000 ms. A stored time of 0 or less skips this check.
        val contactedUploadShown = if (BuzzSPModel.preContactFriendShowTime.value > 0) {
            System.currentTimeMillis() - BuzzSPModel.preContactFriendShowTime.value >=
                overlayPermissionOption.resetDays * (24 * 60 * 60 * 1000L)
        } else {
            false
        }

        return hasShown || contactedUploadShown
    }

    override fun isValid(): Boolean {
        return true
    }

    override fun onShow() {
        val context = context
        AlertDialog.Builder(context).setMessage(R.string.aro)
            .setPositiveButton(R.string.arq) { _, _ ->
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:${context.packageName}")
                ).apply {
                    // The new-task flag lets the settings screen start from a context that need
                    // not be an activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }

                context.startActivity(intent)
                // Each way the dialog closes (the settings button, the negative button or a
                // cancel) ends in onShowFailed.
                onShowFailed()
            }.setNegativeButton(R.string.arp) { _, _ ->
                onShowFailed()
            }.setOnCancelListener { dialog ->
                onShowFailed()
            }.create().show()

        BuzzStatEvents.RequestSystemAlertWindowShow().sendEvent(BaseApplication.getInstance())
        // Storing a nonzero time here keeps the first-launch branch of isCurrent from matching
        // again.
        BuzzSPModel.keyPreSystemAlertPermissionTime.value = System.currentTimeMillis()
    }

    override fun onShowFailed() {
        super.onShowFailed()
    }

    override fun onGranted(): List<String> {
        return fragmentNames
    }

    /**
     * Replaces the fragment names that onGranted returns.
     */
    override fun onDenied(names: List<String>) {
        this.fragmentNames = names
    }

    override fun showThen(action: () -> Unit) {
        super.showThen(action)
    }

    override fun getConfig(): ShowRules {
        return config
    }

    override fun setConfig(config: ShowRules) {
        this.config = config
    }

    override fun isAllowed(): Boolean {
        return true
    }

    private fun hasOverlayPermission(): Boolean {
        // Before API 23, overlay permission is granted at install, so it counts as held.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            true
        } else {
            Settings.canDrawOverlays(context)
        }
    }

    /**
     * Both flags start false and nothing in this class sets them, so by default the config reports
     * disabled and not repeatable; the max show number and the delay interval both return
     * IN_BACKGROND_INTERVAL (10).
     */
    private class DefaultPermissionConfig : ShowRules {
        var systemAlertEnabled = false
        var systemAlertShown = false

        override fun isEnabled(): Boolean {
            return systemAlertEnabled
        }

        override fun getMaxShowNumber(): Int {
            return getDelayShowInterval()
        }

        override fun getDelayShowInterval(): Int {
            return IN_BACKGROND_INTERVAL
        }

        override fun isRepeatable(): Boolean {
            return systemAlertShown
        }
    }
}

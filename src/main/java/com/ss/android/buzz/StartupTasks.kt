/*
 * Runs the main page's launch-time work as a suspend extension. It may first start a delayed
 * inviter dialog, then waits five seconds. After that it reports whether the "app.buzz.share"
 * package is installed, prefetches UG content and asks for the delayed entrance dialog. Last, on
 * the main dispatcher of the given scope, it binds location and UG services, reports the
 * permission state and may queue a contact permission dialog.
 */
package com.ss.android.buzz

import androidx.fragment.app.FragmentActivity
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.app.permission.PermissionHelper
import com.ss.android.buzz.account.AccountPrefs
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.guide.GuideModel
import com.ss.android.buzz.invite.InviterModel
import com.ss.android.buzz.location.LocationProvider
import com.ss.android.buzz.location.RequestPosition
import com.ss.android.buzz.permission.ContactPermissionDialog
import com.ss.android.buzz.ug.callback2.UgEntryCallback
import com.ss.android.buzz.ug.diwali.DiwaliUiListener
import com.ss.android.buzz.ug.diwali.Preloadable
import com.ss.android.buzz.ug.scoring.ScoreMarker
import com.ss.android.helolayer.LayerScheduler
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.app.AppUtils
import com.ss.ttvideoframework.util.WindowHelper.findActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun BuzzMainFragment.startupTasks(scope: CoroutineScope) {
    // All four checks must pass: the config enables the dialog, prefs allow it, the main page has
    // launched at most once, and the dialog has not been shown yet.
    if (BuzzSPModel.buzzInviterDialogConfig.config.enableInviterDialog == true &&
        AccountPrefs.accessor.canShowInviterDialog() &&
        GuideModel.getMainPageLaunchedCount() <= 1 &&
        InviterModel.inviterDialogShowed.value != true
    ) {
        // Uses the configured afterTime if present, otherwise 60 * 1000 = 60000 ms.
        val showInviterDialogDelayMs: Long =
            BuzzSPModel.buzzInviterDialogConfig.config.afterTime ?: 60 * 1000L
        // Started through the fragment's own launch rather than scope, before the delay below, so
        // its wait runs alongside the rest.
        launch(ThreadPools.commonDispatcher) { inviterFollowSuggestion(showInviterDialogDelayMs) }
    }

    // Everything after this runs only after a five-second suspension.
    delay(5000)

    run {
        val packageCheck = PackageCheckStatistic()
        packageCheck.isInstall =
            if (AppUtils.isAppInstalled(context, "app.buzz.share")) 1 else 0
        packageCheck.sendEvent()
    }

    run {
        ServiceRegistry.getFirst(DiwaliUiListener::class.java)
        context

        ServiceRegistry.getFirst(Preloadable::class.java).prefetch()
    }

    ServiceRegistry.getFirstOrNull(ScoreMarker::class.java)

    runDelayedStartup()

    // Location dialog and UG context binding are skipped when the fragment has no activity.
    scope.launch(ThreadPools.fastMainDispatcher) {
        activity?.let {
            ServiceRegistry.getFirst(LocationProvider::class.java).createLocationDialog(it, RequestPosition.APP_LAUNCH, null)
            ServiceRegistry.getFirst(UgEntryCallback::class.java).bindContext(it)
        }

        val permissionEnable = if (PermissionHelper.hasPermissions(1)) 1 else 0

        // The event carries the launch count, 1 or 0 for whether contacts were already requested
        // at launch, and the permission flag.
        BuzzStatEvents.UserPermissionStateEvent(GuideModel.launchCounter.count(),
            if (BuzzSPModel.hasRequestContactPermissionWhenLaunch.value) 1 else 0, permissionEnable).sendEvent(BaseApplication.getInstance())

        if (permissionEnable == 0) {
            // The minimum must be positive and reached. With a minimum of 3, launch count 2 shows
            // nothing, while count 3 continues on.
            if (BuzzSPModel.requestContactPermissionMinLaunchTimes.value > 0 &&
                (GuideModel.launchCounter.count() >= BuzzSPModel.requestContactPermissionMinLaunchTimes.value)
            ) {
                // 判断是否需要请求权限弹框
                if (BuzzSPModel.requestContactPermissionWhenLaunch.value && !BuzzSPModel.hasRequestContactPermissionWhenLaunch.value) {
                    eventParams.putString("position", "launch_contacts", false)

                    context?.let {
                        BuzzStatEvents.LaunchRequestContactPermissionEvent().sendEvent(it)
                        // If the context does not resolve to a FragmentActivity, the dialog is
                        // skipped after the launch event has been sent.
                        val activity = findActivity(it) as? FragmentActivity ?: return@let
                        val dialog = ContactPermissionDialog(activity, eventParams)
                        LayerScheduler.enqueueViewAsync(dialog)
                    }
                }
            }
        }
    }
}

/**
 * The delayed launch dialogs: the entrance guide (layer 11, the feed campaign banner, type 2) is
 * asked for here; it shows only when its layer config allows.
 */
private fun BuzzMainFragment.runDelayedStartup() {
    // Without a fragment manager, no entrance dialog is requested.
    val manager = fragmentManager ?: return
    ServiceRegistry.getFirst(UgEntryCallback::class.java).showDialog(manager, 2, 11)
}

/*
 * Starts VideoDownloadService and binds the caller's connection to it, but only once the
 * permissions checked under code 5 are held. If they are missing, the request goes through
 * PermissionHelper. PermissionDenyCallback then repeats the start-and-bind when they are granted,
 * or, on denial, reports a failed download result and posts a MediaKey so listeners learn of the
 * denial.
 */
package com.ss.android.application.article.video.download

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import com.ss.android.application.app.permission.PermissionHelper
import com.ss.android.application.article.video.VideoDownloadService
import com.ss.android.bean.flag.MediaKey
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.framework.permission.PermissionCallback
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.utils.NetworkUtils
import org.greenrobot.eventbus.EventBus

object VideoServiceStarter {
    fun startVideoService(activity: Activity?, connection: ServiceConnection?) {
        // Binding needs both arguments, so a null one makes the call do nothing.
        if (activity == null || connection == null) return

        // Only the denial report uses this context.
        val context = activity.applicationContext
        if (!PermissionHelper.hasPermissions(5)) {
            PermissionHelper.requestPermissions(
                activity,
                PermissionDenyCallback(activity, connection, context),
                5
            )
            return
        }

        val intent = Intent(activity, VideoDownloadService::class.java)
        try {
            activity.startService(intent)
            // Calling startService before bindService keeps the service running after the
            // connection unbinds, and BIND_AUTO_CREATE creates the service if needed. An
            // IllegalStateException from either call is dropped, which leaves the service
            // unstarted.
            activity.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        } catch (e: IllegalStateException) {
        }
    }

    private class PermissionDenyCallback(
        private val activity: Activity,
        private val connection: ServiceConnection,
        private val context: Context
    ) : PermissionCallback() {
        override fun onGranted() {
            val intent = Intent(activity, VideoDownloadService::class.java)
            try {
                activity.startService(intent)
                activity.bindService(intent, connection, Context.BIND_AUTO_CREATE)
            } catch (e: IllegalStateException) {
            }
        }

        override fun onDenied(permission: List<String>) {
            EventReporter.report(
                context,
                BuzzStatEvents.RtDownloadResult(EventParams(javaClass.name))
                    .apply {
                        combineMapV3(
                            hashMapOf<String, Any>().apply {
                                put("result", "fail")
                                // The network entry records the access type at the time of denial,
                                // read through the stored application context.
                                put("network", NetworkUtils.getNetworkAccessType(NetworkUtils.getNetworkType(context)))
                                put("fail_result", "permission_deny")
                            }
                        )
                    }
            )
            // Posted after the report, and the key is the literal text permission_deny.
            EventBus.getDefault().post(MediaKey("permission_deny"))
        }
    }
}

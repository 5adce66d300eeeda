/*
 * Receives an intent wrapped in the extra_data extra and launches it for a result, using the
 * wrapped intent's extra_from integer as the request code. The activity finishes once a result
 * returns.
 */
package com.ss.android.buzz.view

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import com.bytedance.router.SmartRouter
import com.ss.android.application.app.permission.PermissionHelper
import com.ss.android.framework.FrameworkGlobals

class TransparentActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The launch intent goes through the same path as intents delivered later to an existing
        // instance.
        onNewIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val data = intent.getParcelableExtra<Parcelable>("extra_data") as? Intent
        // The wrapped intent is only launched when some activity can handle it
        val list = data?.let {
            try {
                packageManager.queryIntentActivities(
                    it, PackageManager.MATCH_DEFAULT_ONLY
                )
            } catch (ignore: Throwable) {
                null
            }
        }

        // A missing or non-Intent extra, no matching activity, or a query that throws each end the
        // activity without launching anything.
        val available = list != null && list.isNotEmpty()
        if (data != null && available) {
            val from = data.getIntExtra("extra_from", -1)
            startActivityForResult(data, from)
        } else {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // When the launched screen returns RESULT_CANCELED and PermissionHelper.hasPermissions(1)
        // is true, the //buzz/invite route is opened with extra_from set to invite_friend_window
        // before finishing.
        if (resultCode == Activity.RESULT_CANCELED && PermissionHelper.hasPermissions(1)) {
            SmartRouter.buildRoute(FrameworkGlobals.application, "//buzz/invite")
                .withParam("extra_from", "invite_friend_window").open()
        }

        finish()
    }

    companion object
}

/*
 * Clears a weak dialog reference when the profile action dialog is dismissed, and holds
 * ReportCallback, which turns the dialog's block and report actions into effects on the activity.
 * ReportCallback reads the activity, profile and shared EventParams from the outer listener. A
 * successful block finishes the activity. A report opens the report page through SchemaRouter and
 * then logs a report event.
 */
package com.ss.android.buzz.block

import android.app.Activity
import android.content.DialogInterface
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import java.net.URLEncoder

class ActionDialogDismissListener(
    val mActivity: Activity,
    val eventParamHelper: EventParams,
    val profileInfo: BuzzProfile,
    val blockManager: DelegatingBlockService
) : DialogInterface.OnDismissListener {

    var dialogRef: WeakReference<ProfileActionDialog>? = null
    override fun onDismiss(dialog: DialogInterface?) {
        dialogRef?.clear()
        dialogRef = null
    }

    class ReportCallback(private val dismissListener: ActionDialogDismissListener) :
        ProfileActionDialog.ActionListener {

        override fun onBlockSuccess() {
            dismissListener.mActivity.finish()
        }

        override fun onReport() {
            // Sent as helo_login: 1 when the account service reports a login, otherwise 0.
            val is_nav = if (AccountServiceHolder.accountService.isLoggedIn) 1 else 0
            // If UTF-8 encoding is unsupported, the name parameter is sent empty instead of
            // failing the report.
            val nameEncoded = try {
                URLEncoder.encode(dismissListener.profileInfo.name, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                ""
            }
            // The user id and encoded name are placed into the query string as they are, so a null
            // userId is sent as the text null.
            SchemaRouter.INSTANCE.openUrl(
                dismissListener.mActivity,
                "https://m.reports.example/app/report?" +
                    "prevent_back_event=1&" +
                    "hide_more_button=1&" +
                    "type=source_info&" +
                    "user_id=${dismissListener.profileInfo.userId}&" +
                    "name=$nameEncoded&" +
                    "helo_login=$is_nav",
                null,
                false,
                null
            )
            // This changes the shared EventParams instance before reporting, so later events built
            // from the same instance also carry report_type=user.
            dismissListener.eventParamHelper.putString("report_type", "user", false)
            EventReporter.report(
                dismissListener.mActivity,
                BuzzStatEvents.ReportEvent(dismissListener.eventParamHelper)
            )
        }
    }
}

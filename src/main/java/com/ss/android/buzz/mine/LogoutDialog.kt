/*
 * Shows a logout confirmation dialog whose cancel and logout buttons dismiss it and then call the
 * matching optional callback set by the caller. The title is filled in later: a coroutine reads
 * the account count and user name off the main thread, then formats the title on the main
 * dispatcher, naming the user only when account switching applies.
 */
package com.ss.android.buzz.mine

import android.view.View
import android.widget.TextView
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.buzz.switchaccount.SwitchAccountDialogHost
import com.ss.android.buzz.view.dialog.BaseDialogFragment
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.ThrottledClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LogoutDialog : BaseDialogFragment() {
    /**
     * Both callbacks are nullable; a click with none set just dismisses.
     */
    var onLogoutCallback: (() -> Unit)? = null
    var onCancelCallback: (() -> Unit)? = null
    override fun getLayoutId(): Int {
        return R.layout.fm
    }

    override fun setupViews(view: View) {
        // This scope is not tied to the dialog's lifecycle, so the main-thread part below checks
        // the dialog is still attached before touching views.
        CoroutineScope(ThreadPools.commonDispatcher).launch {
            val accountNum = ServiceRegistry.getFirst(SwitchAccountDialogHost::class.java).getDialogState().accountCount
            var name = UserSessionManager.getInstance().userName
            // Falls back to screenName when userName is empty; the result may still be empty,
            // giving just " @" in the title.
            if (name.isEmpty()) {
                name = UserSessionManager.getInstance().screenName
                if (name.isEmpty()) {
                    name = ""
                }
            }
            withContext(ThreadPools.fastMainDispatcher) {
                // Skips the update when the fragment is detached or the page is inactive, since
                // requireView throws when there is no view.
                if (!isAdded || !isPageActive()) {
                    return@withContext
                }
                requireView().findViewById<TextView>(R.id.dialog_logout_title)!!.text = run {
                    val textTemplate = view.context.getString(R.string.n9)
                    // Example: with switching enabled, 3 accounts and a maximum of 3, " @name" is
                    // inserted; with 1 account or more than the maximum, an empty string is.
                    if (ServiceRegistry.getFirst(SwitchAccountDialogHost::class.java).getDialogState().isSwitchEnabled && accountNum >= 2 && accountNum <= ServiceRegistry.getFirst(
                            SwitchAccountDialogHost::class.java
                        ).getDialogState().maxAccountCount
                    ) {
                        String.format(textTemplate, " @$name")
                    } else {
                        String.format(textTemplate, "")
                    }
                }
            }
        }
        requireView().findViewById<TextView>(R.id.dialog_logout_btn_cancel)!!
                .setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
                    override fun onThrottledClick(view: View?) {
                        // Clicks delivered with a null view are ignored, so neither dismiss nor
                        // the callback runs.
                        if (view != null) {
                            // Dismisses before invoking the callback, so the callback runs with
                            // the dialog already closing; the logout button keeps the same order.
                            dismiss()
                            onCancelCallback?.invoke()
                        }
                    }
                })
        requireView().findViewById<TextView>(R.id.dialog_logout_btn_logout)!!
                .setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
                    override fun onThrottledClick(view: View?) {
                        if (view != null) {
                            dismiss()
                            onLogoutCallback?.invoke()
                        }
                    }
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows a dialog that asks the user to allow the status viewer and reports the result to
 * StatusReporter under the "auth" action. Accepting sets isUserAllow to true in
 * BuzzModelConfig.statusViewerState and calls setSpread(true) on the StatusViewerToggle held in
 * permissionCallback. The back key and a cancel both call setSpread(false) and report "fail". The
 * cancel button calls setSpread(false) and reports "cancel". Every path dismisses the dialog.
 * permissionCallback has to be set before the user acts, or the choice reaches no toggle.
 */
package com.ss.android.buzz.status.statusviewer.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.status.statusviewer.toggle.StatusViewerToggle
import com.ss.android.buzz.ug.status.event.StatusReporter
import com.ss.android.framework.migration.modifyProperty
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.base.page.BaseDialogFragment

class StatusPermissionDialog : BaseDialogFragment() {
    var permissionCallback: StatusViewerToggle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.a9)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.jf, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Logged each time onActivityCreated runs, which includes recreation after a configuration
        // change.
        ServiceRegistry.getFirst(StatusReporter::class.java).trackAction("auth")
        // 返回键点击事件
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the back key. The dialog's own back handling then does
                // not run, so this branch, not the cancel listener, reports "fail" for back.
                return if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 拒绝
                    permissionCallback?.setSpread(false)
                    ServiceRegistry.getFirst(StatusReporter::class.java).trackActionWithExtra("auth", "fail")
                    dismiss()
                    true
                } else {
                    false
                }
            }
        })
        dialog?.setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(dialogInterface: DialogInterface?) {
                // Covers any cancellation not caught by the key listener above. Here dismiss runs
                // before the report, the reverse of the other handlers.
                permissionCallback?.setSpread(false)
                dismiss()
                ServiceRegistry.getFirst(StatusReporter::class.java).trackActionWithExtra("auth", "fail")
            }
        })
        // The view exists because onCreateView has already run. The !! fails fast if the layout
        // lacks this id.
        requireView().findViewById<SSTextView>(R.id.status_permission_cancel)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // 拒绝
                permissionCallback?.setSpread(false)
                ServiceRegistry.getFirst(StatusReporter::class.java).trackActionWithExtra("auth", "cancel")
                dismiss()
            }
        })
        requireView().findViewById<SSTextView>(R.id.status_permission_ok)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The user's consent is saved before the toggle is told, so the code behind
                // setSpread(true) already sees isUserAllow set.
                modifyProperty(BuzzModelConfig.statusViewerState.property) {
                    isUserAllow = true
                }

                permissionCallback?.setSpread(true)
                ServiceRegistry.getFirst(StatusReporter::class.java).trackActionWithExtra("auth", "success")
                dismiss()
            }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

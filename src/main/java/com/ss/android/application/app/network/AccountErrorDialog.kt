/*
 * Shows a full-screen dialog about an account error, with a sign-in button and a later button.
 * onCreate sets style R.style.a9, onCreateView inflates R.layout.a4, onViewCreated calls
 * setupViews to fill the texts and wire the buttons, and onActivityCreated sizes the window and
 * reads savedState from the arguments. The later button only dismisses, while the sign-in button
 * goes through AccountErrorDismissListener, which dismisses and then runs dismissAction. saveState
 * runs from both onDestroyView and onSaveInstanceState and writes savedState back into the
 * arguments.
 */
package com.ss.android.application.app.network

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.buzz.share.lite.R
import com.ss.android.uilib.base.page.BaseDialogFragment

open class AccountErrorDialog : BaseDialogFragment() {
    /**
     * Key under which savedState is kept in the fragment arguments.
     */
    private val savedStateKey: String = "internalSavedViewState123213123123"
    var savedState: Bundle? = null

    /**
     * Open so subclasses can change texts or listeners; each lookup is null-safe, so a layout
     * missing one of these ids just skips that step.
     */
    open fun setupViews(view: View) {
        view.findViewById<TextView>(R.id.tv_sure_account_error_title)?.setText(R.string.b8)
        view.findViewById<TextView>(R.id.tv_sure_account_error)?.setText(R.string.ayy)
        view.findViewById<TextView>(R.id.btn_account_error_signin)?.setText(R.string.bd)
        view.findViewById<TextView>(R.id.btn_account_error_later)?.setText(R.string.b0)
        view.findViewById<View>(R.id.btn_account_error_later)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        view.findViewById<View>(R.id.btn_account_error_signin)?.setOnClickListener(AccountErrorDismissListener(this))
    }

    /**
     * Only setDismissAction writes this; while it is null, the sign-in button only dismisses.
     */
    var dismissAction: (()-> Unit)? = null
        private set
    fun setDismissAction(action: () -> Unit){
        dismissAction = action
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialogAlertWindow = dialog?.window
        dialogAlertWindow?.apply {
            val wm = windowManager
            val display = wm.defaultDisplay
            val params = dialogAlertWindow.attributes
            val point = Point()
            display.getSize(point)
            // The window takes the full display size in pixels, so a 1080x1920 display gives a
            // 1080x1920 dialog.
            params.width = point.x
            params.height = point.y
            dialogAlertWindow.attributes = params
        }
        savedState = arguments?.getBundle(savedStateKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setStyle(STYLE_NORMAL, R.style.a9)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        saveState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.a4, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveState()
    }

    /**
     * A new Bundle is made only while a view exists, and nothing is stored when the fragment has
     * no arguments.
     */
    private fun saveState() {
        if (view != null) {
            savedState = Bundle()
        }
        if (savedState != null && arguments != null) {
            arguments!!.putBundle(savedStateKey, savedState)
        }
    }
}

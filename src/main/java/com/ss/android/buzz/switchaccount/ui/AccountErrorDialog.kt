/*
 * Shows an account-error dialog whose title, message and two buttons are filled from string
 * resources, with the message built from the error text passed to the constructor. Android calls
 * onCreate to apply the dialog style and onCreateView to inflate the layout. It then calls
 * onViewCreated, which hands the view to setupViews to set the texts and attach both click
 * listeners. The later button only closes the dialog, while the sign-in button closes it and then
 * runs the inherited dismissAction if one is set.
 */
package com.ss.android.buzz.switchaccount.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.buzz.share.lite.R
import com.ss.android.application.app.network.AccountErrorDialog as BaseAccountErrorDialog
import com.ss.android.uilib.ThrottledClickListener

/**
 * errorMessage may be null or empty, and in that case setupViews shows the generic message instead
 * of a formatted one.
 */
class AccountErrorDialog(private val errorMessage: String?): BaseAccountErrorDialog() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.a4, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.a9
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
    }

    override fun setupViews(view: View) {
        // Each !! throws if the inflated layout lacks that id, so the layout and these ids must
        // stay in step.
        view.findViewById<TextView>(R.id.tv_sure_account_error_title)!!.setText(R.string.b8)

        view.findViewById<TextView>(R.id.tv_sure_account_error)!!.text = when {
            TextUtils.isEmpty(errorMessage) -> getString(R.string.ti)
            else -> try {
                // A format failure, such as a template whose placeholders don't fit the single
                // argument, falls back to the generic message instead of crashing the dialog.
                String.format(getString(R.string.th), errorMessage)
            } catch (e: Exception) {
                getString(R.string.ti)
            }
        }
        view.findViewById<TextView>(R.id.btn_account_error_signin)!!.setText(R.string.bd)
        view.findViewById<TextView>(R.id.btn_account_error_later)!!.setText(R.string.b0)
        view.findViewById<View>(R.id.btn_account_error_later)!!
            .setOnClickListener(LaterClickListener())
        view.findViewById<View>(R.id.btn_account_error_signin)!!
            .setOnClickListener(SignInClickListener())
    }

    inner class LaterClickListener: ThrottledClickListener(
        ThrottledClickListener.DOUBLE_TAP_TIMEOUT
    ) {
        override fun onThrottledClick(v: View?) {
            // The dialog is dismissed only for a non-null clicked view; the view itself is
            // otherwise unused.
            v?.apply {
                dismiss()
            }
        }
    }

    inner class SignInClickListener: ThrottledClickListener(
        ThrottledClickListener.DOUBLE_TAP_TIMEOUT
    ) {
        override fun onThrottledClick(v: View?) {
            v?.apply {
                dismiss()
                // This runs after dismiss, so the follow-up action starts with the dialog already
                // closing. Nothing runs when dismissAction is null.
                dismissAction?.invoke()
            }
        }
    }
}

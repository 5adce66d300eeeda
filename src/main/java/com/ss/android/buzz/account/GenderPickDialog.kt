/*
 * Shows a bottom-anchored gender choice dialog whose buttons each report a label and a numeric
 * code through the public callback, then dismiss. The remove button is hidden when the "gender"
 * argument is an empty string.
 */
package com.ss.android.buzz.account

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import app.buzz.share.lite.R
import com.ss.android.uilib.dialog.BaseDialogFragment

class GenderPickDialog : BaseDialogFragment(false, true) {
    /**
     * Invoked with a label and a code: 1, 2 or 3 for male, female and secret, or an empty string
     * and 0 for remove. Assign it before the user taps; while it is null the choice is dropped.
     */
    public var callback: ((String, Int)->Unit)? = null;

    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup?): View {
        return layoutInflater.inflate(R.layout.ed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Remove is hidden only for an empty string; a missing "gender" argument makes this null,
        // not true, so the button stays visible.
        if(arguments?.getString("gender")?.isEmpty() == true) {
            requireView().findViewById<Button>(R.id.pick_remove)!!.visibility = View.GONE;
        }
        requireView().findViewById<Button>(R.id.pick_male)!!.setOnClickListener {
            // The label is read from string resources, so its text follows the device locale while
            // the numeric code stays fixed.
            callback?.invoke(getString(R.string.bi), 1)
            dismissAllowingStateLoss()


        }
        requireView().findViewById<Button>(R.id.pick_female)!!.setOnClickListener {
            callback?.invoke(getString(R.string.bh), 2)
            dismissAllowingStateLoss()
        }
        requireView().findViewById<Button>(R.id.pick_secret)!!.setOnClickListener {
            callback?.invoke(getString(R.string.bj),3)
            dismissAllowingStateLoss()
        }
        requireView().findViewById<Button>(R.id.pick_remove)!!.setOnClickListener {
            // Mirrors AccountInfoPickDialog's remove: an empty label, paired here with code 0.
            callback?.invoke("", 0)
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        // Full width, wrapped height, anchored to the bottom of the screen
        dialog!!.window!!.let{
            val params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.BOTTOM

            it.attributes = params
        }
        super.onResume()
    }

    companion object
}

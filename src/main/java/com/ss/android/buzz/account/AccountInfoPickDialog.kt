/*
 * Shows a bottom-anchored dialog for modifying or removing one account field. The field kind comes
 * from the "enter_from" argument and its current value from "input". Remove reports an empty
 * string through the callback. Modify, via openPicker, shows the birthday picker dialog or routes
 * to a city or zodiac screen, then dismisses this dialog. When "input" is an empty string,
 * onResume opens the picker straight away instead of waiting for a tap.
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
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.account.birthday.BirthdayPickerDialog
import com.ss.android.uilib.dialog.BaseDialogFragment

class AccountInfoPickDialog : BaseDialogFragment(false, true) {
    /**
     * Receives the chosen birthday date string, or an empty string for remove; until setCallback
     * is called it is null and results are dropped.
     */
    private var callback: ((String)->Unit)? = null;
    fun setCallback(callBack: ((String)->Unit)) {
        callback = callBack
    }

    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup?): View {
        return layoutInflater.inflate(R.layout.dq, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.pick_modify)!!.setOnClickListener {
            openPicker()
        }
        requireView().findViewById<Button>(R.id.pick_remove)!!.setOnClickListener {
            callback?.invoke("")
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showBirthdayPicker() {
        val birthdayPickDialog = BirthdayPickerDialog();
        val bundle = Bundle()
        // Forwards the current value so the birthday picker can start from it; an absent "input"
        // argument is forwarded as null.
        bundle.putString("input", arguments?.getString("input"))
        birthdayPickDialog.arguments = bundle
        birthdayPickDialog.setCallback(object : BirthdayPickerDialog.OnBirthdaySetListener{
            override fun onCancel() {
                dismiss()
            }

            override fun onDateSet(date: String) {
                // The listener captures this fragment, so the date still reaches callback even
                // though openPicker has already dismissed this dialog.
                callback?.invoke(date)
                dismiss()
            }
        })
        birthdayPickDialog.show(parentFragmentManager, "birthday pick dialog")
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
        // Nothing set yet: go straight to the picker
        val input = arguments?.getString("input")
        // Only an empty string triggers this; a null or absent "input" leaves the modify/remove
        // choice on screen.
        if(input?.isEmpty() == true) {
            openPicker()
        }
    }

    fun openPicker() {
        when(arguments?.getString("enter_from")) {
            "birthday" -> {
                showBirthdayPicker()
            }
            "city" -> {
                SmartRouter.buildRoute(activity, "//buzz/chooseactivity").withParam("city_name",arguments?.getString("input")).open(702)
            }
            "zodiac" -> {
                SmartRouter.buildRoute(activity, "//buzz/choose_zodiac_activity").withParam("zodiac", arguments?.getString("input")).open(1001)
            }
        }
        // Runs on every branch, including a missing or unrecognised "enter_from", so this dialog
        // closes in all cases; the birthday picker was shown on the parent fragment manager and
        // stays up.
        dismissAllowingStateLoss()
    }

}

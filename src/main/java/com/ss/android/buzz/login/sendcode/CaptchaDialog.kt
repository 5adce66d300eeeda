/*
 * Shows a captcha image for a phone number and sends the typed answer to a presenter to request an
 * SMS code. A factory puts the phone number, the first Base64 image and the scenario in the
 * arguments bundle and sets the result callback. onAttach reads these values and builds a
 * CaptchaPresenter bound to this view. Confirm or the keyboard Done action submits the text, and
 * the change button asks for a new image. The presenter replies through showCaptchaImage,
 * showError, dismissLoading, showRequestError and onVerifySuccess, and the callback gets true on
 * success or false on cancel.
 */
package com.ss.android.buzz.login.sendcode

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import app.buzz.share.lite.R
import com.ss.android.buzz.login.common.CountryCode
import com.ss.android.buzz.login.common.PhoneNum
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.uilib.dialog.BaseDialog
import com.ss.android.uilib.dialog.LoadingDialog
import com.ss.android.uilib.toast.ToastUtils

class CaptchaDialog : BaseDialog(), SendCodeBaseView<SendCodePresenter> {
    override lateinit var presenter: SendCodePresenter
    private lateinit var phoneNum: PhoneNum
    /**
     * onAttach replaces this with the bundle's "extra_type" value, which also falls back to 24.
     */
    private var scenario = 24
    private lateinit var imgCaptcha: String
    private var needsInitialLoad = true

    /**
     * Resolved on first use: it reuses a LoadingDialog already registered under the
     * "LoadingDialog" tag in this dialog's fragment manager, and otherwise creates a new one.
     */
    private val loadingDialog by lazy {
        fragmentManager?.findFragmentByTag("LoadingDialog") as? LoadingDialog ?: LoadingDialog.create(null)
    }

    /**
     * Cancel and a successful verify both call this, so it must be set before either can happen;
     * the factory sets it right after construction.
     */
    lateinit var onVerifyCallBack: VerifyCallback

    override fun getDialogTheme(): Int = -1

    override fun getCtx(): Context {
        return context!!
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The presenter is created here, before any view exists, so it is ready when onResume
        // first calls start.
        presenter = CaptchaPresenter(context!!, this.coroutineContextOf(), this)

        // If an argument is missing, the dialog uses country code 91 with an empty number, and an
        // empty captcha string.
        phoneNum = arguments?.getParcelable("extra_phone_num") ?: PhoneNum(CountryCode(91), "")
        imgCaptcha = arguments?.getString("extra_captcha") ?: ""
        scenario = arguments?.getInt("extra_type", 24) ?: 24
    }

    override fun createView(layoutInflater: LayoutInflater, container: ViewGroup?): View {
        return layoutInflater.inflate(R.layout.ua, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireView().findViewById(R.id.phone_login_captcha_input_text) as AppCompatEditText).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitCaptcha(this)
                true
            } else false
        }

        // The first image comes from the arguments. An empty string decodes to zero bytes, and
        // decodeByteArray returns null for bytes it can't decode, which leaves the image view
        // empty.
        val imageBytes = Base64.decode(imgCaptcha, Base64.DEFAULT)
        requireView().findViewById<SSImageView>(R.id.phone_login_captcha_view).setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size))

        requireView().findViewById<TextView>(R.id.phone_login_captcha_confirm_btn).setOnClickListener {
            submitCaptcha(this)
        }

        requireView().findViewById<TextView>(R.id.phone_login_captcha_change_btn).setOnClickListener {
            // Asks for a new captcha image, which the presenter later passes back through
            // showCaptchaImage.
            presenter.onSendCodeClick()
        }

        requireView().findViewById<TextView>(R.id.phone_login_captcha_cancel_btn).setOnClickListener {
            // Reports failure to the caller before the dialog closes.
            onVerifyCallBack.onResult(false)
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog.dismissAllowingStateLoss()
        dismissAllowingStateLoss()
    }

    /**
     * The presenter calls this with a fresh Base64 image, either after a refresh or when the send
     * request asks for a captcha again.
     */
    override fun showCaptchaImage(imgCaptcha: String?) {
        val imageBytes = Base64.decode(imgCaptcha, Base64.DEFAULT)
        requireView().findViewById<SSImageView>(R.id.phone_login_captcha_view).setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size))
    }

    // Shows the loading dialog through its own fragment manager; the message is not used.
    override fun showError(msg: String?) {
        loadingDialog.apply {
            setMessage(null)
            show(fragmentManager ?: return)
        }
    }

    override fun showRequestError(error: String?, errorCode: Int) {
        // The server message and error code are ignored, and the user always sees the same fixed
        // string.
        ToastUtils.showText(getString(R.string.al0), 0)
    }

    override fun dismissLoading() {
        loadingDialog.dismissAllowingStateLoss()
    }

    /**
     * Reached from the presenter's success callback, after the loading dialog has been dismissed.
     */
    override fun onVerifySuccess() {
        onVerifyCallBack.onResult(true)
        dismissAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        // The flag stops start from running again when the dialog resumes later.
        if (needsInitialLoad) {
            presenter.start()
            needsInitialLoad = false
        }
    }

    /**
     * Reads the typed text; if it is empty, it shows a toast and returns without calling the
     * presenter. Otherwise it passes the phone number, the text and the scenario to
     * presenter.sendCode, which shows loading and reports the outcome through the view methods.
     */
    private fun submitCaptcha(captchaDialog: CaptchaDialog) {
        val code = captchaDialog.requireView().findViewById<AppCompatEditText>(R.id.phone_login_captcha_input_text).text.toString()
        if (code.count() == 0) {
            ToastUtils.showText(captchaDialog.getString(R.string.aw), 0)
            return
        }

        captchaDialog.presenter.sendCode(
            captchaDialog.phoneNum, captchaDialog.requireView().findViewById<AppCompatEditText>(R.id.phone_login_captcha_input_text).text.toString(),
            captchaDialog.scenario
        )
    }
}

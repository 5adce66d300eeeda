/*
 * Collects a passcode typed into four boxes. Depending on a numeric style read from the launching
 * intent, it sets and confirms a new restricted-mode passcode, verifies it to switch the mode off,
 * only verifies it, or verifies the old one before a new one is chosen. The style lives in
 * PasswordInputModelFactory, and each press of the next button runs the branch for the current
 * style. Some branches change the style and push a fresh model into PasscodeViewModel, whose
 * observer redraws the title, description, box style and wrong-passcode hint. Server calls go
 * through TeenModeApi callbacks between showProgress and hideProgress, and successful changes end
 * the activity with a result.
 */
package com.ss.android.buzz.privacy.ui.digitalwellbeing.passwordinput

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.base.BuzzAbsSlideCloseActivity
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.privacy.TeenModeApi
import com.ss.android.buzz.util.PasswordTransformationUtils.MaskingTransformationMethod
import com.ss.android.buzz.view.SsEditText
import com.ss.android.iconfont.IconFontImageView
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_digital_well_being_password_input.*

class DigitalWellbeingPasswordInputActivity : BuzzAbsSlideCloseActivity(), BaseEnterPasscodeView.OnDeleteActionListener {
    // Holds the current style. It stays null until the end of onCreate, so a click before then
    // falls to the empty else branch.
    private var inputState: PasswordInputModelFactory? = null
    // modelLiveData drives the screen text, while passcodeLiveData keeps the first entry of a new
    // passcode for the confirming step.
    private var viewModel: PasscodeViewModel? = null

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_digital_well_being_password_input)
        findViewById<IconFontImageView>(R.id.ic_back)!!.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
            override fun onThrottledClick(v: View?) {
                // Finishes only when a non-null view is passed in.
                v?.let { finish() }
            }
        })
        val passcodeInput = findViewById<BaseEnterPasscodeView>(R.id.passcode_input)!!
        // The order of this list is the entry order, and et_1 gets the initial focus.
        passcodeInput.passCodeList = listOf(
            passcodeInput.findViewById<SsEditText>(R.id.et_1)!!,
            passcodeInput.findViewById<SsEditText>(R.id.et_2)!!,
            passcodeInput.findViewById<SsEditText>(R.id.et_3)!!,
            passcodeInput.findViewById<SsEditText>(R.id.et_4)!!
        )
        passcodeInput.setEditTextFocus(passcodeInput.findViewById<SsEditText>(R.id.et_1)!!, true)
        // Each box blocks long-press and the text-selection action menu, masks its characters and
        // reports edits to the parent view through a PasscodeTextWatcher.
        passcodeInput.passCodeList.forEach {
            it.isLongClickable = false
            it.customSelectionActionModeCallback = BaseEnterPasscodeView.EmptyActionModeCallback()
            it.transformationMethod = MaskingTransformationMethod()
            it.addTextChangedListener(BaseEnterPasscodeView.PasscodeTextWatcher(it, passcodeInput))
            it.onDeleteAction = InitViewLambda(passcodeInput)
        }
        // The next button is clickable only while the input view reports that it is complete;
        // otherwise it is dimmed to alpha 0.3 and ignores clicks.
        passcodeInput.inputListener = { isFinish: Boolean ->
            if (isFinish) {
                btn_next.alpha = 1f
                btn_next.isClickable = true
            } else {
                btn_next.alpha = 0.3f
                btn_next.isClickable = false
            }
        }
        btn_next.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
            /**
             * Called when a view has been clicked.
             * @param v The view being clicked.
             */
            override fun onThrottledClick(v: View?) {
                v?.let {
                    // A null style, and styles 2 and 3, reach the empty else branch, so the press
                    // does nothing.
                    when (inputState?.style) {
                        // entering a new passcode (7: after the old one was verified)
                        0, 7 -> {
                            inputState?.let {
                                // Arriving from style 7 (old passcode verified in style 5) keeps
                                // oldPassword and sets pendingRestrictIntro. Arriving from style 0
                                // clears oldPassword, so the server later receives an empty old
                                // password.
                                if (it.style == 7) {
                                    pendingRestrictIntro = true
                                } else {
                                    oldPassword = ""
                                }
                                // For example, entering 1234 at style 0 switches to style 1,
                                // stores "1234" and clears the boxes, and the next press compares
                                // the new entry against "1234".
                                inputState?.style = 1
                                viewModel?.modelLiveData?.value = inputState?.createModel()
                                viewModel?.passcodeLiveData?.value = passcodeInput.passcode
                                resetPasscodeInput()
                            }
                        }
                        // confirming the new passcode
                        1 -> {
                            val passcode = passcodeInput.passcode
                            // On a mismatch the entry is kept in the boxes and only the
                            // wrong-passcode label is shown.
                            if (passcode == viewModel?.passcodeLiveData?.value) {
                                showProgress()
                                val service = ServiceRegistry.getFirst(TeenModeApi::class.java)
                                val passcodeStr = passcodeInput.passcode
                                // Sends the switch-on flag, the new passcode and oldPassword,
                                // which is non-empty only after the style 5 and 7 path.
                                service.setTeenModeAsync(listOf(
                                    Pair("teen_mode_switch", true),
                                    Pair("teen_mode_password", passcodeStr),
                                    Pair("teen_mode_old_password", oldPassword)
                                )) {
                                    hideProgress()
                                    // The callback result is nullable: true means success, null
                                    // shows the error toast, and false only hides the progress.
                                    if (it == true) {
                                        BuzzStatEvents.RestrictedModeResultEvent("on").sendEvent()
                                        BuzzModelConfig.isRestrictedMode.value = true
                                        // Result 1 is returned on the plain path, which also
                                        // enables the service. Result 4371 is returned when the
                                        // flow came through style 7, and the service's enabled
                                        // flag is left untouched.
                                        if (!pendingRestrictIntro) {
                                            service.isEnabled = true
                                            finishWithResult(1)
                                        } else {
                                            finishWithResult(4371)
                                        }
                                    } else if (it != false) {
                                        showErrorToast()
                                    }
                                }
                            } else {
                                val toastStr = getString(R.string.jj)
                                showWrongPasscode(toastStr)
                            }
                        }
                        // verify the passcode, then turn restricted mode off
                        4 -> {
                            showProgress()
                            // On success the progress keeps running until the second server call
                            // answers; every other outcome hides it here.
                            ServiceRegistry.getFirst(TeenModeApi::class.java).validatePassword(passcodeInput.passcode) {
                                if (it == true) {
                                    val service = ServiceRegistry.getFirst(TeenModeApi::class.java)
                                    service.setTeenModeAsync(listOf(
                                        Pair("teen_mode_switch", false),
                                        Pair("teen_mode_old_password", passcodeInput.passcode))) {
                                        hideProgress()
                                        if (it == true) {
                                            BuzzStatEvents.RestrictedModeResultEvent("off").sendEvent()
                                            BuzzModelConfig.isRestrictedMode.value = false
                                            service.isEnabled = false
                                            finishWithResult(0)
                                        } else if (it != false) {
                                            showErrorToast()
                                        }
                                    }
                                } else if (it == false) {
                                    hideProgress()
                                    val toastStr = getString(R.string.k0)
                                    showWrongPasscode(toastStr)
                                } else {
                                    hideProgress()
                                    showErrorToast()
                                }
                            }
                        }
                        // verify the passcode only
                        6 -> {
                            showProgress()
                            // Verifies only, and returns RESULT_OK without data on success.
                            ServiceRegistry.getFirst(TeenModeApi::class.java).validatePassword(passcodeInput.passcode) {
                                hideProgress()
                                if (it == true) {
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                } else if (it == false) {
                                    val toastStr = getString(R.string.k0)
                                    showWrongPasscode(toastStr)
                                } else if (it == null) {
                                    showErrorToast()
                                }
                            }
                        }
                        // verify the old passcode before a new one is entered
                        5 -> {
                            showProgress()
                            // Stored before validation, so a wrong entry is also kept until the
                            // next attempt overwrites it. The style 1 server call reads this
                            // value.
                            oldPassword = passcodeInput.passcode
                            ServiceRegistry.getFirst(TeenModeApi::class.java).validatePassword(passcodeInput.passcode) {
                                hideProgress()
                                if (it == true) {
                                    // Style 7 renders a new model, so the next press runs the
                                    // new-passcode branch with oldPassword preserved.
                                    inputState?.style = 7
                                    viewModel?.modelLiveData?.value = inputState?.createModel()
                                    resetPasscodeInput()
                                } else if (it == false) {
                                    val toastStr = getString(R.string.k0)
                                    showWrongPasscode(toastStr)
                                } else if (it == null) {
                                    showErrorToast()
                                }
                            }
                        }
                        // Styles 2 and 3 have no step.
                        else -> {
                        }
                    }
                }
            }
        })
        // Lets onDelete hide the wrong-passcode label whenever a digit is deleted.
        passcodeInput.setOnDeleteActionListener(this)
        viewModel = ViewModelProviders.of(this).get(PasscodeViewModel::class.java)
        // Each model pushed into modelLiveData is applied here. An empty wrongHint hides the
        // label; any other value is shown.
        viewModel?.modelLiveData?.observe(this, Observer<PasswordInputModel> { model ->
            password_input_title.text = model.title
            password_input_desc.text = model.desc
            passcodeInput.setAllRightStyle(model.passwordStyle)
            if (model.wrongHint.isEmpty()) {
                tv_wrong_passcode.visibility = View.GONE
            } else {
                tv_wrong_passcode.text = model.wrongHint
                tv_wrong_passcode.visibility = View.VISIBLE
            }
        })
        // Falls back to style 0 when the intent or its extra is missing.
        inputState = PasswordInputModelFactory(this, intent?.getIntExtra("password_input_state", 0) ?: 0)
        // Pushed after the observer is registered, so the first model is rendered. The stored
        // passcode starts empty.
        viewModel?.modelLiveData?.value = inputState?.createModel()
        viewModel?.passcodeLiveData?.value = ""
    }

    // Marks the boxes with the wrong style and shows the message, but leaves the typed digits in
    // place.
    private fun showWrongPasscode(toastStr: String) {
        passcode_input.setAllRightStyle(false)
        tv_wrong_passcode.visibility = View.VISIBLE
        tv_wrong_passcode.text = toastStr
    }

    // Clears every box, focuses only the first one and resets currentIndex. It disables next until
    // inputListener reports a complete entry again.
    private fun resetPasscodeInput() {
        passcode_input.passCodeList.forEachIndexed { index, baseHideClearEditText ->
            baseHideClearEditText.setText("")
            passcode_input.setEditTextFocus(baseHideClearEditText, index == 0)
        }
        passcode_input.currentIndex = 0
        btn_next.alpha = 0.3f
        btn_next.isClickable = false
    }

    override fun onDelete() {
        tv_wrong_passcode.visibility = View.GONE
    }

    // Set only in the style 7 branch, and decides between result 1 and 4371 after a successful
    // set.
    private var pendingRestrictIntro = false
    // Filled in style 5 and cleared in style 0, then sent with the style 1 request.
    private var oldPassword = ""


    @SuppressLint("SetTextI18n")
    private fun showProgress() {
        // Hides the hint and blanks the button label so the spinner shows in place of the text;
        // hideProgress restores the label from R.string.ji.
        tv_wrong_passcode.visibility = View.GONE
        cpv_progress_view.visibility = View.VISIBLE
        cpv_progress_view.start()
        btn_next.text = ""
    }

    @SuppressLint("SetTextI18n")
    private fun hideProgress() {
        cpv_progress_view.stop()
        cpv_progress_view.visibility = View.GONE
        btn_next.text = getString(R.string.ji)
    }

    private fun showErrorToast() {
        // Used whenever a server callback returns neither true nor false, that is, null.
        ToastUtils.showText(getString(R.string.tg), Toast.LENGTH_SHORT)
    }

    private fun finishWithResult(introState: Int) {
        val data = Intent()
        // Callers pass 0 after switching off, and 1 or 4371 after switching on, always with
        // RESULT_OK.
        data.putExtra("restrict_intro_state", introState)
        this.setResult(Activity.RESULT_OK, data)
        finish()
    }
}

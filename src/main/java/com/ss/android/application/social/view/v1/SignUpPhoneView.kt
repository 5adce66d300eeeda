/*
 * Drives a phone sign-up flow through up to three transition scenes that share one FrameLayout
 * container: a half-screen prompt (scene0), a phone entry form (scene1) and an OTP entry view
 * (scene2). The init block chooses plain or red-package views depending on whether a background
 * file exists for the style. It then builds the scenes and transition sets, enters the starting
 * scene and wires each view's listeners to the presenter. Submitting a phone number checks it in a
 * coroutine, and the result leads to login, to the account-actions birthday step, or to sending a
 * code and showing the OTP scene. currentScene records the visible scene and is reassigned after
 * every scene change; setPresenter must run before any listener that reads presenter fires.
 */
package com.ss.android.application.social.view.v1

import android.animation.ObjectAnimator
import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.transition.ChangeBounds
import androidx.transition.ChangeTransform
import androidx.transition.Fade
import androidx.transition.Scene
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import app.buzz.share.lite.R

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.social.account.AccountActions
import com.ss.android.application.social.view.BaseEnterOTPView
import com.ss.android.application.social.view.BaseSignUpView
import com.ss.android.application.social.view.redpackage.RedPackageEnterOtpView
import com.ss.android.application.social.view.redpackage.RedPackageSignUpView
import com.ss.android.buzz.login.common.GsmaResponse
import com.ss.android.buzz.login.register.RegisterContract
import com.ss.android.buzz.login.sendcode.SendCodeCountdownListener
import com.ss.android.buzz.ug.BuzzUgConfigModel
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.uilib.base.dismissLoading
import com.ss.android.uilib.base.showLoading
import com.ss.android.uilib.toast.ToastUtils

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The loading dialog only appears when context is a ContextWrapper whose baseContext is a
 * FragmentActivity; otherwise the loading helpers return without doing anything.
 */
class SignUpPhoneView(val context: Context, val style: String, val guideTitle: String?, val description: String?) :
    RegisterContract.RegisterBaseView<RegisterContract.RegisterFullView> {

    override fun getCtx(): Context {
        return context
    }

    /**
     * The init block reads this value before anything can change it, so later assignments do not
     * alter which views or starting scene were chosen.
     */
    var layoutStyle: String = style
    var isActive = true
    val halfScreenView: BuzzSignUpViewHalfScreen
    val signUpView: BaseSignUpView
    val enterOtpView: BaseEnterOTPView
    var dismissListener: (() -> Unit)? = null
    val scene0: Scene
    val scene1: Scene
    val scene2: Scene
    /**
     * Scene changes do not update this automatically, so each TransitionManager.go call is
     * followed by an assignment; dismiss and setErrorCode compare against it to decide what to do.
     */
    var currentScene: Scene
    lateinit var containerView: ViewGroup
    lateinit var transition0To1: TransitionSet
    lateinit var transition1To2: TransitionSet
    lateinit var transition2To1: TransitionSet

    fun openSignUpDialog() {
        // The cast chain yields null for any other context shape, and the early return then skips
        // showing loading.
        val activity = (context as? ContextWrapper)?.baseContext as? FragmentActivity ?: return
        activity.showLoading(null)
    }

    /**
     * Hides the loading dialog first, then falls back to the code-sending path, which moves to the
     * OTP scene.
     */
    fun exitFlow() {
        dismissSignUpDialog()
        requestSendCode()
    }

    fun dismissSignUpDialog() {
        val activity = (context as? ContextWrapper)?.baseContext as? FragmentActivity ?: return
        activity.dismissLoading()
    }

    override fun dismiss() {
        // Only the half-screen scene plays an exit animation; from scene1 or scene2 the listener
        // runs at once.
        if (currentScene == scene0) {
            with(halfScreenView) {
                val endAction: () -> Unit = { dismissListener?.invoke() }
                // dismissListener is attached to the end of this 200 ms fade, so in scene0 it runs
                // only after the fade completes.
                val emptyViewAnimator = ObjectAnimator.ofFloat(findViewById<View>(R.id.empty_view)!!, "alpha", 1F, 0F)
                emptyViewAnimator.duration = 200L
                emptyViewAnimator.addListener(BuzzSignUpViewHalfScreen.AnimatorEndListener(endAction))
                val endAnim = AnimationUtils.loadAnimation(context, R.anim.a_)
                // The fade is not started here; it is handed to ContainerHideListener together
                // with the container's exit animation.
                endAnim.setAnimationListener(BuzzSignUpViewHalfScreen.ContainerHideListener(this, emptyViewAnimator))
                val container = findViewById<ConstraintLayout>(R.id.container)!!
                container.startAnimation(endAnim)
            }
            return
        }
        dismissListener?.invoke()
    }

    fun requestSendCode() {
        // Transitions already running are ended first so that go() does not start while another
        // scene change is still animating.
        val showOtpSceneAction = {
            TransitionManager.endTransitions(containerView)
            TransitionManager.go(scene2, transition1To2)
            currentScene = scene2
            enterOtpView.clearOtp()
            presenter.getPhoneNum()?.let {
                setVerifying(false)
                enterOtpView.setPhoneNum(it)
                if (AppConfig.isTestMode) {
                    enterOtpView.findViewById<TextView>(R.id.debug_did)!!.visibility = View.VISIBLE
                    enterOtpView.findViewById<TextView>(R.id.debug_did)!!.text =
                        "Please copy it to us:" + ServiceRegistry.getFirst(ServiceHost::class.java).getDeviceId().orEmpty()
                }
                // The previous timer is cancelled so that repeated entries into the OTP scene
                // leave only one delayed feedback job.
                enterOtpView.timerJob?.cancel()
                enterOtpView.timerJob = GlobalScope.launch(enterOtpView.context.coroutineContextOf() + ThreadPools.fastMainDispatcher) {
                    enterOtpView.showFeedbackAfterDelay()
                }
            }
        }
        // If the presenter already holds the number now typed in, no new code is requested. The
        // OTP scene opens directly, or only a toast is shown when the network is down.
        if (presenter.getPhoneNum() == signUpView.getPhoneNum()) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.showText(context.getString(R.string.n4), Toast.LENGTH_LONG)
            } else {
                showOtpSceneAction()
            }
        } else {
            // With a different number, the scene switches only when the countdown reports it has
            // finished; individual ticks are ignored here.
            presenter.sendVerificationCode(signUpView.getPhoneNum(), 24, object : SendCodeCountdownListener {
                override fun onCountdownTick(secondsRemaining: Int) {
                }

                override fun onCountdownFinished() {
                    showOtpSceneAction()
                }
            })
        }
    }

    private fun setSendCodeText(sendCodeText: String) {
        enterOtpView.setSendCodeText(sendCodeText)
    }

    private fun setEnableSendCode(enableSendCode: Boolean) {
        enterOtpView.setEnableSendCode(enableSendCode)
    }

    /**
     * Shows loading, then checks the ticket from the given response, which may be null. On success
     * the result is handled as an OTP verification; otherwise the flow falls back through
     * exitFlow.
     */
    fun submitGsmaResponse(gsmaResponse: GsmaResponse) {
        openSignUpDialog()
        CoroutineScope(context.coroutineContextOf()).launch {
            val submitResponse = presenter.checkCode(gsmaResponse.gsmaLoginResponse?.ticket)
            if (submitResponse.success) {
                handleVerifyResult(submitResponse, true)
            } else {
                exitFlow();
            }
        }
    }

    var eventParams: EventParams? = null;
    /**
     * A non-null entity means login can complete: loading is hidden and the presenter receives the
     * entity. A null entity falls back to exitFlow. isOtpVerify is true from submitGsmaResponse
     * and false after a direct phone-number check.
     */
    fun handleVerifyResult(gsmaResponse: GsmaResponse, isOtpVerify: Boolean) {
        val loginEntity = gsmaResponse.entity
        if (loginEntity != null) {
            dismissSignUpDialog()
            presenter.handleLoginResult(loginEntity, isOtpVerify)
        } else {
            exitFlow()
        }
    }

    override fun setCaptcha(captcha: String) {
        enterOtpView.setCaptcha(captcha)
    }

    override fun setErrorMsg(msg: String?) {
        enterOtpView.setErrorMsg(msg)
    }

    override fun setErrorMsg(resId: Int) {
        enterOtpView.setErrorMsg(resId)
    }

    private lateinit var registerPresenter: RegisterContract.RegisterFullView

    override fun getPresenter(): RegisterContract.RegisterFullView = registerPresenter

    override fun setPresenter(presenter: RegisterContract.RegisterFullView) {
        registerPresenter = presenter
    }

    /**
     * Any style falls back to "default" when no background path is configured or the file is
     * missing; for example a red-package style with a deleted file yields "default" and the plain
     * views.
     */
    fun resolveLayoutStyle(style: String): String {
        val path = BuzzUgConfigModel.rewardLoginState.getValue().getLoginBgPath(style);
        return if (TextUtils.isEmpty(path) || !File(path).exists()) {
            "default"
        } else {
            style
        }
    }

    init {
        halfScreenView = BuzzSignUpViewHalfScreen(context)
        // Both this view and enterOtpView resolve the style the same way, so either both views are
        // red-package variants or both are the plain ones.
        signUpView = when (resolveLayoutStyle(layoutStyle)) {
            "default", "half_screen" -> BuzzSignUpView(context)
            else -> RedPackageSignUpView(context, layoutStyle)
        }
        enterOtpView = when (resolveLayoutStyle(layoutStyle)) {
            "default", "half_screen" -> BuzzEnterOTPView(context)
            else -> RedPackageEnterOtpView(context, layoutStyle)
        }

        containerView = FrameLayout(context)
        // For half_screen the container has no background at first; the scene1 enter action adds
        // it once the user moves on.
        if (style != "half_screen") {
            containerView.setBackgroundResource(R.drawable.mx)
        }
        scene0 = Scene(containerView, halfScreenView)
        scene1 = Scene(containerView, signUpView)
        scene2 = Scene(containerView, enterOtpView)
        // This runs on every entry into scene1, including returning from OTP. The 500 ms delay
        // matches the duration of transition0To1.
        scene1.setEnterAction(Runnable {
            containerView.postDelayed({
                containerView.setBackgroundResource(R.drawable.mx)
            }, 500L)
        })
        transition0To1 = TransitionSet().apply {
            setOrdering(TransitionSet.ORDERING_TOGETHER)
            addTransition(ChangeBounds())
            addTransition(ChangeTransform())
            addTransition(Fade(Fade.IN))
            setDuration(500L)
        }
        // Going forward, the OTP view slides in from the end while the phone form slides out
        // toward the start; transition2To1 mirrors this for going back.
        transition1To2 = TransitionSet().apply {
            addTransition(Slide(Gravity.END).also { it.mode = Slide.MODE_IN }.setInterpolator(AccelerateInterpolator()))
            addTransition(Slide(Gravity.START).also { it.mode = Slide.MODE_OUT }.setInterpolator(AccelerateInterpolator()))
        }
        transition2To1 = TransitionSet().apply {
            addTransition(Slide(Gravity.START).also { it.mode = Slide.MODE_IN }.setInterpolator(AccelerateInterpolator()))
            addTransition(Slide(Gravity.END).also { it.mode = Slide.MODE_OUT }.setInterpolator(AccelerateInterpolator()))
        }
        // The starting scene depends on the raw layoutStyle rather than the resolved one.
        // half_screen starts at scene0 and fades empty_view in over 300 ms after a 300 ms delay;
        // every other style starts at scene1.
        currentScene = if (layoutStyle == "half_screen") {
            scene0.enter()
            halfScreenView.postDelayed({
                ObjectAnimator.ofFloat(halfScreenView.findViewById<View>(R.id.empty_view)!!, "alpha", 0F, 1F).apply {
                    duration = 300
                }.start()
            }, 300L)
            scene0
        } else {
            scene1.enter()
            scene1
        }
        if (!TextUtils.isEmpty(guideTitle)) {
            halfScreenView.setGuideTitle(guideTitle)
        }
        // Moves from the half-screen prompt to the phone form using the combined bounds, transform
        // and fade transition.
        halfScreenView.setOnSignUpWithPhoneClickListener {
            TransitionManager.endTransitions(containerView)
            TransitionManager.go(scene1, transition0To1)
            currentScene = scene1
        }
        halfScreenView.setOnFeedbackClickListener {
            presenter.showRegisterLoading()
        }
        halfScreenView.setOnDismissListener {
            dismiss()
        }
        signUpView.setLayoutStyle(layoutStyle)
        if (!TextUtils.isEmpty(guideTitle)) {
            signUpView.setGuideTitle(guideTitle)
        }
        if (!TextUtils.isEmpty(description)) {
            signUpView.setDescription(description)
        }
        // Tapping the phone input resets the presenter's state before the user edits the number.
        signUpView.setPhoneInputTextClickListener {
            presenter.resetState()
        }
        signUpView.setOnSignUpClickListener {
            // This is called before the agreement check, so it runs on every sign-up click.
            presenter.onRegisterFailed()
            if (presenter.isAgreementChecked()) {
                openSignUpDialog()
                CoroutineScope(context.coroutineContextOf()).launch {
                    val phoneNum = signUpView.getPhoneNum()
                    // The number is read inside the coroutine, so the text present when the
                    // coroutine runs is what gets checked.
                    val response = presenter.checkPhoneNumber(phoneNum)
                    if (response.success) {
                        handleVerifyResult(response, false)
                    } else {
                        when (response.errorCode) {
                            // Error 1011 with a ticket goes through the age gate before submitting.
                            1011 -> {
                                if (!TextUtils.isEmpty(response.gsmaLoginResponse?.ticket)) {
                                    dismissSignUpDialog()
                                    // The account-actions login is used only when the service
                                    // exists and reports logged in; otherwise the ticket is
                                    // submitted directly. Its first callback falls back to the OTP
                                    // path, and the second stores the birthday before submitting.
                                    val ageGateService = ServiceRegistry.getFirstOrNull(AccountActions::class.java)
                                    if (ageGateService != null && ageGateService.isLoggedIn()) {
                                        ServiceRegistry.getFirstOrNull(AccountActions::class.java)?.login(
                                            EventParams(AccountActions::class.java.name).apply {
                                                putString("login_from", presenter.getLoginFrom(), false)
                                                putString("login_type", "phone", false)
                                            },
                                            { requestSendCode() },
                                            { birthday ->
                                                presenter.setBirthday(birthday)
                                                submitGsmaResponse(response)
                                            }, resolveLayoutStyle(layoutStyle)
                                        )
                                    } else {
                                        submitGsmaResponse(response)
                                    }
                                } else {
                                    exitFlow()
                                }
                            }
                            else -> exitFlow()
                        }
                    }
                }
            } else {
                // When the agreement is unchecked, the click goes straight to the code-sending
                // path instead of checking the number.
                requestSendCode()
            }
        }
        signUpView.setOnFeedbackClickListener {
            presenter.showRegisterLoading()
        }
        enterOtpView.setOnBackClickListener { byClick ->
            TransitionManager.endTransitions(containerView)
            TransitionManager.go(scene1, transition2To1)
            currentScene = scene1
            // Only a user-initiated back hides the feedback and focuses the phone form; a back
            // triggered another way just switches scenes.
            if (byClick) {
                signUpView.setFeedbackVisible(false)
                signUpView.requestFocus()
            }
        }
        enterOtpView.setOnInputLastDigitListener {
            // Verification uses the number in the phone form, not the presenter's stored copy. The
            // callback hides the OTP view.
            presenter.verifyPhoneNumber(signUpView.getPhoneNum(), enterOtpView.otpCode, false) {
                enterOtpView.visibility = View.GONE
            }
        }
        enterOtpView.setResendClickListener {
            // A resend happens only when the presenter has a stored number, and it passes no
            // countdown listener, so the scene does not change.
            presenter.getPhoneNum()?.let {
                presenter.sendVerificationCode(it, 24, null)
            }
        }
        enterOtpView.setOnFeedbackClickListener {
            presenter.showRegisterLoading()
        }
    }

    override fun hideKeyboard() {
        // Every OTP box is emptied, and focus is requested only for index 0. otpIndex is then
        // reset so the next digit lands in the first box.
        enterOtpView.otpEditTexts.forEachIndexed { i, editText ->
            editText.setText(null);
            enterOtpView.setEditTextFocus(editText, i == 0)
        }
        enterOtpView.otpIndex = 0
        enterOtpView.setOtpSelected(false);
    }

    override fun updateCountdown(progress: Int, num: Int) {
        // Progress 0 and 2 show a static label with sending enabled, 1 shows num in the label with
        // sending disabled, and 3 only marks the OTP boxes as selected. For example, (1, 30)
        // formats 30 into string bu and disables the resend control; any other progress value
        // changes nothing.
        when (progress) {
            0 -> {
                setSendCodeText(context.getString(R.string.h2))
                setEnableSendCode(true)
            }
            1 -> {
                setSendCodeText(context.getString(R.string.bu, num))
                setEnableSendCode(false)
            }
            2 -> {
                setSendCodeText(context.getString(R.string.hh))
                setEnableSendCode(true)
            }
            3 -> {
                enterOtpView.setOtpSelected(true);
            }
        }
    }

    override fun setErrorCode(errorCode: Int) {
        // Only these three codes produce a toast, and only while the OTP scene is showing; all
        // other codes are ignored.
        when (errorCode) {
            -15, -14, 1206 -> {
                if (currentScene === scene2) {
                    ToastUtils.showText(context.getString(R.string.n5), Toast.LENGTH_LONG)
                }
            }
        }
    }

    override fun setVerifying(verifying: Boolean) {
        // The flag is applied to all three views, including the ones not currently visible, so
        // they stay consistent across scene changes.
        enterOtpView.setFeedbackVisible(verifying)
        signUpView.setFeedbackVisible(verifying)
        halfScreenView.setFeedbackVisible(verifying)
    }

    /**
     * Does nothing; loading for this flow is shown and hidden through openSignUpDialog and
     * dismissSignUpDialog.
     */
    override fun setShowLoading(showLoading: Boolean) {
    }
}

package com.ss.android.buzz.login.register

import android.content.Context
import android.content.IntentFilter
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.account.sdk.phone.PhoneAccountClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.sdk.account.api.gsma.GsmaAuthResponse
import com.bytedance.sdk.account.api.response.DataResponse
import com.bytedance.sdk.account.data.MobileBindData
import com.bytedance.sdk.account.data.MobileChangeData
import com.bytedance.sdk.account.data.TicketData
import com.bytedance.sdk.account.mobile.thread.callback.BindOrChangeMobileListener
import com.bytedance.sdk.account.mobile.thread.callback.ChangeMobileListener
import com.bytedance.sdk.account.result.LoginResult
import com.bytedance.sdk.account.task.login.callback.CodeLoginCallback
import com.bytedance.sdk.account.task.login.callback.PasswordLoginCallback
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.ss.android.application.social.account.AccountContext
import com.ss.android.application.social.account.AccountTracker
import com.ss.android.application.social.account.business.model.callback.AccountActionListener
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.login.common.GsmaResponse
import com.ss.android.buzz.login.common.PhoneNum
import com.ss.android.buzz.login.sendcode.SendCodeCountdownListener
import com.ss.android.buzz.login.smsretriever.SMSBroadcastReceiver
import com.ss.android.coremodel.SharePlatform
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.uilib.toast.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Presenter of the phone sign-in sheet (BuzzSignInHintDialog and its SignUpPhoneView): keeps the
 * number, the login source and the event params, drives the bound register view (countdown,
 * loading, errors) and hands the sign-in requests to the phone-login client; platform logins go
 * through AccountContext's login screen.
 */
class BuzzLoginPresenter(val context: Context, val fragmentManager: FragmentManager) : RegisterContract.RegisterFullView {

    var view: RegisterContract.RegisterBaseView<out RegisterContract.RegisterFullView>? = null

    private val accountClient = PhoneAccountClient.getInstance()

    /** The account SDK behind AccountContext; it sends the SMS codes. */
    val accountService: AccountContext = ServiceRegistry.getFirst(AccountContext::class.java)

    private val lifecycleRegistry = LifecycleRegistry(this)

    private var phoneNum: PhoneNum? = null

    /** Source of the sign-in ("quick_setup", "quick_login"...), reported as login_from. */
    private var loginFrom: String = ""

    /** Layout style of the sheet ("me", "half_screen"...). */
    private var layoutStyle: String? = null

    private var pageSource: String? = null

    private var birthday: String? = null

    private var eventParams: EventParams? = null

    private val extraEventParams = mutableMapOf<String, Any?>()

    /** True while a sent code's countdown runs. */
    var codeSent = false

    /** Set once a code was sent to the number. */
    var hasBoundView = false

    /** Retries of the last code that failed to send (SendCodeCallback retries up to three). */
    var loginAttempts = 0

    private var countdownJob: Job? = null

    override fun getLifecycle(): Lifecycle = (context as? LifecycleOwner)?.lifecycle ?: lifecycleRegistry

    /** Starts the sheet: the send-code button is enabled unless a code's countdown runs. */
    override fun onAction() {
        if (!codeSent) {
            view?.updateCountdown(0, 0)
        }
    }

    override fun bindRegisterView(registerView: RegisterContract.RegisterBaseView<out RegisterContract.RegisterFullView>?) {
        view = registerView
    }

    /** Carrier (GSMA) login for the number; a new number fails with 1011 and a sign-up ticket. */
    override suspend fun checkPhoneNumber(phoneNum: PhoneNum): GsmaResponse = suspendCoroutine { cont ->
        accountClient.checkMobile(context, phoneNum.toString()) { success, errorCode, errorMessage, ticket ->
            reportLoginResult("gsma", success, errorCode, errorMessage)
            cont.resume(toGsmaResponse(success, errorCode, ticket))
        }
    }

    /** Finishes the sign-up of a new number with its ticket and the birthday from the age gate. */
    override suspend fun checkCode(code: String?): GsmaResponse = suspendCoroutine { cont ->
        accountClient.registerWithTicket(context, code, birthday) { success, errorCode, errorMessage, ticket ->
            reportLoginResult("gsma", success, errorCode, errorMessage)
            cont.resume(toGsmaResponse(success, errorCode, ticket))
        }
    }

    private fun toGsmaResponse(success: Boolean, errorCode: Int, ticket: String?): GsmaResponse {
        val authResponse = GsmaAuthResponse(success, errorCode).also { it.ticket = ticket }
        val entity = if (success) LoginResult(true, 0) else null
        return GsmaResponse(success, errorCode, entity, authResponse)
    }

    /** Whether the carrier login is tried before the SMS code (settings; wifi only if allowed). */
    override fun isAgreementChecked(): Boolean {
        val config = BuzzModelConfig.loginGsmaEnable.getValue()
        return config.loginGSMAEnable && (config.gsmaSupportWifi || !NetworkUtils.isWifi(context))
    }

    /**
     * Sends an SMS code to the number and starts the 60 s resend countdown; an SMS that brings
     * the code fills it in (OtpReceiverListener). SendCodeCallback hears the answer: the listener
     * hears onCountdownFinished once the code is sent, onCountdownTick(errorCode) when sending
     * failed (after its retries).
     */
    override fun sendVerificationCode(phoneNum: PhoneNum, mode: Int, listener: SendCodeCountdownListener?) {
        this.phoneNum = phoneNum
        codeSent = true
        loginAttempts = 0
        countdownJob?.cancel()
        val job = CoroutineScope(ThreadPools.fastMainDispatcher).launch { countDownJob(this@BuzzLoginPresenter) }
        job.invokeOnCompletion(SendCodeErrorHandler(this))
        countdownJob = job
        SMSBroadcastReceiver.callback = OtpReceiverListener(SMSBroadcastReceiver, this)
        context.applicationContext.registerReceiver(SMSBroadcastReceiver, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION))
        accountService.requestPaged(context, phoneNum.toString(), null, mode, 0, buildSendCodeCallback(context, phoneNum, mode, listener, job))
    }

    fun buildSendCodeCallback(context: Context, phoneNum: PhoneNum, type: Int, countdownListener: SendCodeCountdownListener?, countdownJob: Job) =
        SendCodeCallback(this, countdownListener, phoneNum, type, context, countdownJob)

    /** True while a code login runs (PhoneLoginCoroutine); a second one waits for its end. */
    val loginInProgress = AtomicBoolean(false)

    /** What the running code login calls once signed in. */
    private var onVerified: (() -> Unit)? = null

    /**
     * Signs in with the number and the SMS code through the account SDK (PhoneLoginCoroutine), whose
     * success records the session (AccountModel); onResult runs once signed in.
     */
    override fun verifyPhoneNumber(phoneNum: PhoneNum, code: String, is24hSend: Boolean, onResult: () -> Unit) {
        if (!loginInProgress.compareAndSet(false, true)) return
        onVerified = onResult
        CoroutineScope(ThreadPools.fastMainDispatcher).launch { PhoneLoginCoroutine(this@BuzzLoginPresenter, phoneNum, code)(this) }
    }

    /** The code login succeeded: the sheet closes. */
    fun onQuickLoginSuccess(ticket: TicketData?, enterFeed: Boolean) {
        loginInProgress.set(false)
        reportLoginResult("phone", true, 0, null)
        handleLoginResult(LoginResult(true, 0), enterFeed)
        onVerified?.invoke()
    }

    /** The code login was refused: the code is cleared for another try and the error shown. */
    fun onQuickLoginError(errorCode: Int, enterFeed: Boolean) {
        reportLoginResult("phone", false, errorCode, null)
        handleLoginResult(LoginResult(false, errorCode), enterFeed)
        NewUserLoginFinishAction(this).invoke()
    }

    /** A number with no account yet: its sign-up finishes with the ticket the refusal carried. */
    fun handleNewUserPhoneLogin(mobile: String, ticket: String?) {
        CoroutineScope(ThreadPools.fastMainDispatcher).launch {
            val response = checkCode(ticket)
            if (response.success) onQuickLoginSuccess(null, true) else onQuickLoginError(response.errorCode ?: 0, false)
        }
    }

    override fun signInWithCode(context: Context, countryCode: String, mobile: String, code: String, listener: CodeLoginCallback?) {
        accountClient.loginWithCode(context, "$countryCode-$mobile", code) { success, errorCode, errorMessage, _ ->
            onSignInResult(success, errorCode, errorMessage)
            // The change-number screen's listener hears the result with its request data.
            if (listener is ChangeMobileListener) {
                val response = DataResponse(success, errorCode, MobileChangeData(null, null, code).also { it.errorCode = errorCode })
                response.message = errorMessage
                if (success) listener.onLoginSuccess(response) else listener.onNetworkError(response, errorCode)
            }
        }
    }

    override fun signInWithPassword(context: Context, mobile: String, password: String, listener: PasswordLoginCallback?) {
        accountClient.loginWithPassword(context, mobile, password) { success, errorCode, errorMessage, _ ->
            onSignInResult(success, errorCode, errorMessage)
            // The bind-number screen's listener hears the result with its request data.
            if (listener is BindOrChangeMobileListener) {
                val response = DataResponse(success, errorCode, MobileBindData(mobile, password, null, null, 0).also { it.errorCode = errorCode })
                response.message = errorMessage
                if (success) listener.onLoginSuccess(response) else listener.onNetworkError(response, errorCode)
            }
        }
    }

    private fun onSignInResult(success: Boolean, errorCode: Int, errorMessage: String) {
        reportLoginResult("phone", success, errorCode, errorMessage)
        if (success) {
            handleLoginResult(LoginResult(true, 0), true)
        } else {
            view?.setErrorCode(errorCode)
            view?.setErrorMsg(errorMessage)
        }
    }

    /** A successful login closes the sheet; a failed one shows its error code. */
    override fun handleLoginResult(success: LoginResult, enterFeed: Boolean) {
        view?.setShowLoading(false)
        if (success.success) {
            countdownJob?.cancel()
            codeSent = false
            view?.dismiss()
        } else {
            view?.setErrorCode(success.errorCode)
        }
    }

    override fun onSocialPlatformSelected(platform: SharePlatform) {
        loginWithPlatform(platform.platformKey)
    }

    override fun bindSocialAccount(platform: SharePlatform, listener: AccountActionListener?) {
        accountClient.bindPlatform(context, platform.platformKey) { success, errorCode, errorMessage, _ ->
            if (success) listener?.onSuccess() else listener?.onError(errorCode, errorMessage)
        }
    }

    override fun trackEvent(params: EventParams?) {
        eventParams = params
    }

    override fun showToast(msg: String?) {
        ToastUtils.showText(msg, Toast.LENGTH_SHORT)
    }

    override fun sendEventParams(params: Map<String, *>?) {
        params?.let { extraEventParams.putAll(it) }
    }

    /** Takes the sheet's layout style. */
    override fun setLayoutStyle(layoutStyle: String?) {
        this.layoutStyle = layoutStyle
    }

    /** Takes the sign-in source, reported as login_from. */
    override fun setLoginFrom(loginFrom: String?) {
        this.loginFrom = loginFrom.orEmpty()
    }

    override fun setPageSource(pageSource: String?) {
        this.pageSource = pageSource
    }

    /** The number the last code was sent to. */
    override fun getPhoneNum(): PhoneNum? = phoneNum

    /**
     * Opens the login screen of the platform picked on the sheet (facebook, google...), with the
     * sheet's event params.
     */
    override fun loginWithPlatform(platformKey: String) {
        ServiceRegistry.getFirst(AccountContext::class.java).doLogin(context, platformKey, eventParams?.attachToBundle(null))
    }

    /** The sign-in source set by setLoginFrom. */
    override fun getLoginFrom(): String = loginFrom

    override fun setBirthday(birthday: String?) {
        this.birthday = birthday
    }

    /** The number was edited: a new code must be sent for it. */
    override fun resetState() {
        countdownJob?.cancel()
        codeSent = false
        phoneNum = null
        view?.updateCountdown(0, 0)
    }

    override fun showRegisterLoading() {
        view?.setShowLoading(true)
    }

    override fun hideRegisterLoading() {
        view?.setShowLoading(false)
    }

    /** The sheet is gone: the countdown stops, the SMS is no longer awaited and the view is released. */
    override fun onRegisterSuccess() {
        countdownJob?.cancel()
        codeSent = false
        SMSBroadcastReceiver.unregister(context)
        view = null
    }

    /** Clears the last error before a new attempt. */
    override fun onRegisterFailed() {
        view?.setErrorMsg("")
    }

    companion object {
        fun reportLoginResult(presenter: BuzzLoginPresenter, success: Boolean, errorCode: Int) {
            presenter.reportLoginResult("phone", success, errorCode, null)
        }
    }

    /** Reports login_result with the sheet's source, style and event params. */
    private fun reportLoginResult(loginType: String, success: Boolean, errorCode: Int, errorMessage: String?) {
        val params = hashMapOf<String, Any>(
            "login_type" to loginType,
            "login_from" to loginFrom,
            "result" to if (success) "success" else "failed"
        )
        layoutStyle?.let { params["style"] = it }
        pageSource?.let { params["page_source"] = it }
        extraEventParams.forEach { (key, value) -> if (value != null) params[key] = value }
        if (!success) {
            params["error_code"] = errorCode
            params["error_string"] = errorMessage.orEmpty()
        }
        ServiceRegistry.getFirstOrNull(AccountTracker::class.java)?.logEvent("login_result", params, null)
    }
}

/*
 * Shows the screen where the user enters a one-time code to bind or change a phone number.
 * onCreate creates the register presenter, wraps a BuzzBindMobileOtpView in a FrameLayout, and
 * reads the phone number and scenario from the intent. It then connects the view and the presenter
 * to each other and asks for a code straight away. The Done action calls signInWithPassword for
 * scenario 10 and signInWithCode for scenario 20. Either success ends in navigateAfterBind, which
 * opens account management, posts two EventBus events and finishes the activity.
 */
package com.ss.android.buzz.account.view.bindmobileotp

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.bytedance.sdk.account.api.response.DataResponse
import com.bytedance.sdk.account.data.MobileBindData
import com.bytedance.sdk.account.data.MobileChangeData
import com.bytedance.sdk.account.mobile.thread.callback.BindOrChangeMobileListener
import com.bytedance.sdk.account.mobile.thread.callback.ChangeMobileListener
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.account.AccountService
import com.ss.android.buzz.base.BuzzAbsSlideBackActivity
import com.ss.android.buzz.event.CountEvent
import com.ss.android.buzz.event.ResumeEvent
import com.ss.android.buzz.login.common.PhoneNum
import com.ss.android.buzz.login.register.RegisterContract
import com.ss.android.buzz.login.register.RegisterDialogFactory
import com.ss.android.buzz.login.sendcode.SendCodeCountdownListener
import com.ss.android.uilib.toast.ToastUtils
import org.greenrobot.eventbus.EventBus

class BuzzBindMobileOtpActivity : BuzzAbsSlideBackActivity() {

    private lateinit var bindMobileOtpView: BuzzBindMobileOtpView
    private var phoneNum: PhoneNum? = null
    private val accountManager = ServiceRegistry.getFirst(AccountService::class.java)
    /**
     * Stays 10 unless the intent's "scenario" extra changes it. Any value other than 10 or 20
     * makes the Done click do nothing.
     */
    private var scenario = 10


    /**
     * Assigned at the top of onCreate, before super.onCreate. Reading it earlier throws
     * UninitializedPropertyAccessException, and onDestroy depends on it being set.
     */
    lateinit var loginPresenter: RegisterContract.RegisterFullView

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, whether or not a bind or change succeeded.
        loginPresenter.onRegisterSuccess()
    }

    /**
     * Does nothing when phoneNum is null, for example when the intent has no "phone_num" extra. It
     * passes the current scenario so a resent code uses the same flow as the first request.
     */
    fun resendCode() {
        phoneNum?.let {
            loginPresenter.sendVerificationCode(
                it,
                scenario,
                object : SendCodeCountdownListener {
                    override fun onCountdownFinished() {
                    }

                    // Only err values 1001 and 7 react. Each shows a toast and opens a route
                    // without finishing this activity. Any other value is ignored.
                    override fun onCountdownTick(err: Int) {
                        when (err) {
                            1001 -> {
                                ToastUtils.showTextRes(R.string.hg, Toast.LENGTH_SHORT)
                                SmartRouter.buildRoute(
                                    this@BuzzBindMobileOtpActivity,
                                    "//buzz/account_management/bind_mobile"
                                ).open()
                            }
                            7 -> {
                                ToastUtils.showTextRes(R.string.gl, Toast.LENGTH_LONG)
                                SmartRouter.buildRoute(
                                    this@BuzzBindMobileOtpActivity,
                                    "//buzz/account_management"
                                ).open()
                            }
                        }
                    }
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate, so the property is set before any base-class lifecycle
        // code runs.
        loginPresenter =
            ServiceRegistry.getFirst(RegisterDialogFactory::class.java).createRegisterView(
                this,
                supportFragmentManager
            )
        super.onCreate(savedInstanceState)

        bindMobileOtpView = BuzzBindMobileOtpView(this)

        val root =
            FrameLayout(this).apply {
                addView(
                    bindMobileOtpView,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            }
        setContentView(root)

        // If the intent is null, phoneNum stays null and scenario stays 10.
        if (intent != null) {
            phoneNum = intent!!.getParcelableExtra("phone_num")
            scenario = intent!!.getIntExtra("scenario", 10)
        }

        // The view's setter also fills in the description text from this value.
        bindMobileOtpView.phoneNum = phoneNum
        loginPresenter.setLoginFrom("quick_login")
        loginPresenter.trackEvent(eventParams)

        bindMobileOtpView.setOnDoneClickListener {
            if (scenario == 10) {
                // The phone is passed as phoneNum.toString(), so a null phoneNum is sent as the
                // string "null".
                loginPresenter.signInWithPassword(this@BuzzBindMobileOtpActivity,
                    phoneNum.toString(),
                    bindMobileOtpView.getCode(),
                    object : BindOrChangeMobileListener() {
                        // An empty handler, so a login error leaves the view as it was.
                        override fun onLoginError(response: DataResponse<MobileBindData>, errorMsg: String) {
                        }

                        override fun onLoginSuccess(response: DataResponse<MobileBindData>) {
                            bindMobileOtpView.setErrorMsg(null)
                            navigateAfterBind(this@BuzzBindMobileOtpActivity)
                        }

                        override fun onNetworkError(errorResponse: DataResponse<MobileBindData>, error: Int) {
                            // Codes 1202 and 1203 show a message inside the view. Any other code
                            // shows a toast and clears the message.
                            when (error) {
                                1202, 1203 -> {
                                    bindMobileOtpView.setErrorMsg(R.string.hm)
                                }
                                else -> {
                                    ToastUtils.showTextRes(R.string.al0, Toast.LENGTH_SHORT)
                                    bindMobileOtpView.setErrorMsg(null)
                                }
                            }
                        }
                    })
            } else if (scenario == 20) {
                // phoneNum!! throws NullPointerException if no phone number came with the intent.
                loginPresenter.signInWithCode(this@BuzzBindMobileOtpActivity,
                    phoneNum!!.countryCode.toString(),
                    phoneNum!!.number,
                    bindMobileOtpView.getCode(),
                    object : ChangeMobileListener() {
                        override fun onLoginError(response: DataResponse<MobileChangeData>, errorMsg: String) {
                        }

                        override fun onLoginSuccess(response: DataResponse<MobileChangeData>) {
                            bindMobileOtpView.setErrorMsg(null)
                            navigateAfterBind(this@BuzzBindMobileOtpActivity)
                            // Current time indicates the last time you switched phones
                            BuzzModelConfig.switchPhoneNumTime.get().apply {
                                // Reads the stored map, records the current time under the user's
                                // id, and writes the same map back with set. For example, a user
                                // id of 42 gets mapped to the time this call succeeded.
                                put(accountManager.userId, System.currentTimeMillis())
                                BuzzModelConfig.switchPhoneNumTime.set(this)
                            }
                        }

                        override fun onNetworkError(errorResponse: DataResponse<MobileChangeData>, error: Int) {
                            when (error) {
                                1202, 1203 -> {
                                    bindMobileOtpView.setErrorMsg(R.string.hm)
                                }
                                else -> {
                                    // The same error split as the scenario 10 branch, but the
                                    // message is cleared before the toast is shown.
                                    bindMobileOtpView.setErrorMsg(null)
                                    ToastUtils.showTextRes(R.string.al0, Toast.LENGTH_SHORT)
                                }
                            }
                        }
                    })
            }
        }

        // The !! throws if the title bar has no view with id back.
        bindMobileOtpView.getTitleBar().findViewById<View>(R.id.back)!!
            .setOnClickListener { onBackPressed() }
        bindMobileOtpView.setResendClickListener {
            resendCode()
        }
        // Connects the two in both directions: the presenter gets the view, and the view gets the
        // presenter through setPresenter.
        loginPresenter.bindRegisterView(bindMobileOtpView)
        bindMobileOtpView.presenter = loginPresenter
        // Asks for a code as soon as the screen opens; the resend control repeats this same call.
        resendCode()
    }

    companion object {
        /**
         * Shared by both success branches. It opens the route and posts the events while the
         * activity is still alive, then finishes it last.
         */
        private fun navigateAfterBind(activity: BuzzBindMobileOtpActivity) {
            SmartRouter.buildRoute(activity, "//buzz/account_management").open()
            EventBus.getDefault().post(
                ResumeEvent()
            )
            EventBus.getDefault().post(
                CountEvent(1)
            )
            activity.finish()
        }
    }
}

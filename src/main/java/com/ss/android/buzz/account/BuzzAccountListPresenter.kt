package com.ss.android.buzz.account

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.bytedance.sdk.account.mobile.login.callback.SignInCallback
import com.bytedance.sdk.account.mobile.login.callback.SignInWithCodeCallback
import com.bytedance.sdk.account.monitor.AccountMonitor
import com.bytedance.sdk.account.response.AccountResponse
import com.ss.android.application.social.account.business.model.SocialAccountModels
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.account.view.ClearConfirmDialog
import com.ss.android.buzz.account.view.list.AccountItem
import com.ss.android.buzz.login.common.PhoneNum
import com.ss.android.buzz.login.register.RegisterContract
import com.ss.android.buzz.login.sendcode.SendCodeCountdownListener
import com.ss.android.coremodel.SharePlatform
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.toast.ToastUtils
import java.util.concurrent.TimeUnit

/**
 * Lists the linked accounts and handles binding and unbinding. It also implements RegisterFullView
 * by forwarding every call to loginPresenter, so callers can use one object for both roles.
 */
class BuzzAccountListPresenter(
    private val context: Context,
    private val loginPresenter: RegisterContract.RegisterFullView,
    private val supportFragmentManager: FragmentManager
) : BuzzAccountContracts.AccountPresenter, RegisterContract.RegisterFullView {

    private var view: BuzzAccountContracts.AccountView? = null
    private val buzzAccount = ServiceRegistry.getFirst(AccountService::class.java)

    override fun initLogin(loginFrom: String, eventParamHelper: EventParams) {
        loginPresenter.setVerifyCode(loginFrom)
        loginPresenter.trackEvent(eventParamHelper)
    }

    override fun enterAccountManagementPage() {
        AccountMonitor.onEvent(
            "phone",
            "enter_account_management_page",
            true,
            0,
            null
        )
    }

    override fun loadItems() {
        // Does nothing while no view is attached, i.e. before setView or after setView(null).
        val view = this.view ?: return
        // Only the phone platform is listed.
        val items: List<AccountItem> =
            listOf(SharePlatform.phone).map {
                AccountItem.PlatformItem(it)
            }

        view.showItems(items)
    }

    override fun setView(view: BuzzAccountContracts.AccountView?) {
        this.view = view
    }

    override fun bindAccount(item: AccountItem.PlatformItem) {
        // Phone goes through the mobile screens; every other platform goes through the social bind
        // flow below.
        if (item.platformItem == SharePlatform.phone) {
            if (item.platformItem.loggedIn) {
                // This is the last phone switch time for this user. With no record it is 0, so a
                // switch is allowed at once.
                val time = BuzzModelConfig.switchPhoneNumTime.value[buzzAccount.getUserID()] ?: 0L
                // 30 days is 2,592,000,000 ms, so a switch at time T allows the next one only
                // after T + 2,592,000,000.
                val allowSwitchTime = time + TimeUnit.DAYS.toMillis(30)
                // The comparison is strict, so a switch exactly at the boundary is still refused.
                val needReplaceNum = System.currentTimeMillis() > allowSwitchTime
                if (needReplaceNum) {
                    SmartRouter.buildRoute(context, "//buzz/account_management/change_mobile").open()
                } else {
                    ToastUtils.showTextRes(R.string.gl, Toast.LENGTH_LONG)
                }
            } else {
                SmartRouter.buildRoute(context, "//buzz/account_management/bind_mobile").open()
            }
            return
        }

        // A logged-in platform is unbound after confirmation; a logged-out one starts that
        // platform's login.
        if (item.platformItem.loggedIn) {
            val dialog = ClearConfirmDialog()

            AccountMonitor.onEvent(
                item.platformItem.platformKey,
                "show_dialog_unbind_confirm",
                true,
                0,
                null
            )

            // The request is sent only after the user confirms in the dialog.
            dialog.onConfirm = {
                loginPresenter.bindSocialAccount(
                    item.platformItem,
                    object : SocialAccountModels.AccountActionListener {
                        override fun onSuccess() {
                            // Local platform state is cleared before reloading, so the list shows
                            // the platform as unbound.
                            val platform = SharePlatform.fromPlatformKey(item.platformItem.platformKey)
                            platform.loggedIn = false
                            platform.accessToken = null
                            platform.nickname = null
                            loadItems()
                        }

                        override fun onFailure(errorCode: Int, platformKey: String?) {
                            // Error code 1038 gets its own message; every other code shows the
                            // same general message.
                            if (errorCode == 1038) {
                                ToastUtils.showText(context.getString(R.string.gm), Toast.LENGTH_SHORT)
                            } else {
                                ToastUtils.showText(context.getString(R.string.gr), Toast.LENGTH_SHORT)
                            }
                        }
                    }
                )
            }

            dialog.messageResId = R.string.gq
            dialog.show(supportFragmentManager, "BuzzUnbindDialogFragment")
        } else {
            loginPresenter.openPlatformLogin(item.platformItem)
        }
    }

    /**
     * The members from here on forward unchanged to loginPresenter.
     */
    override suspend fun fetchGsmaResponse(phoneNum: PhoneNum?) = loginPresenter.fetchGsmaResponse(phoneNum)

    override suspend fun fetchGsmaResponse(token: String?) = loginPresenter.fetchGsmaResponse(token)

    override fun signInWithPassword(context: Context, mobile: String, code: String, callback: SignInCallback) = loginPresenter.signInWithPassword(context, mobile, code, callback)

    override fun signInWithCode(context: Context, mobile: String, code: String, captcha: String?, callback: SignInWithCodeCallback) = loginPresenter.signInWithCode(context, mobile, code, captcha, callback)

    override fun handleLoginResult(response: AccountResponse, isLogin: Boolean) = loginPresenter.handleLoginResult(response, isLogin)

    override fun sendVerificationCode(phoneNum: PhoneNum, type: Int, listener: SendCodeCountdownListener?) = loginPresenter.sendVerificationCode(phoneNum, type, listener)

    override fun verifyPhoneNumber(phoneNum: PhoneNum, code: String, isRegister: Boolean, onSuccess: (() -> Unit)?) = loginPresenter.verifyPhoneNumber(phoneNum, code, isRegister, onSuccess)

    override fun bindRegisterView(registerView: RegisterContract.RegisterBaseView<out RegisterContract.RegisterFullView>?) = loginPresenter.bindRegisterView(registerView)

    override fun openPlatformLogin(platformItem: SharePlatform) = loginPresenter.openPlatformLogin(platformItem)

    override fun bindSocialAccount(platformItem: SharePlatform, callback: SocialAccountModels.AccountActionListener) = loginPresenter.bindSocialAccount(platformItem, callback)

    override fun trackEvent(eventParamHelper: EventParams) = loginPresenter.trackEvent(eventParamHelper)

    override fun showToast(message: String?) = loginPresenter.showToast(message)

    override fun sendEventParams(map: Map<String, Any?>) = loginPresenter.sendEventParams(map)

    override fun dismissView() = loginPresenter.dismissView()

    override fun setPhoneNumber(phoneNum: String) = loginPresenter.setPhoneNumber(phoneNum)

    override fun setVerifyCode(code: String) = loginPresenter.setVerifyCode(code)

    override fun getPhoneNum() = loginPresenter.getPhoneNum()

    override fun setCountryCode(platform: String) = loginPresenter.setCountryCode(platform)

    override fun getCountryCode() = loginPresenter.getCountryCode()

    override fun resetState() = loginPresenter.resetState()

    override fun isAgreementChecked() = loginPresenter.isAgreementChecked()

    override fun showRegisterLoading() = loginPresenter.showRegisterLoading()

    override fun hideRegisterLoading() = loginPresenter.hideRegisterLoading()

    override fun onRegisterSuccess() = loginPresenter.onRegisterSuccess()

    override fun onRegisterFailed() = loginPresenter.onRegisterFailed()
}

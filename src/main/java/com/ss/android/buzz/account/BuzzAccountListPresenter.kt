/*
 * Drives the account list screen: loadItems pushes one phone platform item to the attached view,
 * and onItemClick routes a tap. A phone tap opens either the change-mobile or the bind-mobile
 * route, depending on login state and a 30-day limit since the last number switch. Other platforms
 * either confirm and unbind or start a social login through the login presenter. setView must be
 * called before loadItems shows anything, and a successful unbind refreshes the list through
 * loadItems.
 */
package com.ss.android.buzz.account

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.bytedance.sdk.account.monitor.AccountMonitor
import com.ss.android.application.social.account.business.model.callback.AccountActionListener
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.account.view.ClearConfirmDialog
import com.ss.android.buzz.account.view.list.AccountItem
import com.ss.android.buzz.login.register.RegisterContract
import com.ss.android.coremodel.SharePlatform
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.toast.ToastUtils
import java.util.concurrent.TimeUnit

/**
 * Lists the linked accounts and handles binding and unbinding. It also implements RegisterFullView
 * by delegating every call to loginPresenter, so callers can use one object for both roles.
 */
class BuzzAccountListPresenter(
    private val context: Context,
    private val loginPresenter: RegisterContract.RegisterFullView,
    private val supportFragmentManager: FragmentManager
) : BuzzAccountContracts.AccountPresenter, RegisterContract.RegisterFullView by loginPresenter {

    /**
     * Null until setView runs; loadItems returns without doing anything while it is null.
     */
    private var view: BuzzAccountContracts.AccountListView? = null
    private val buzzAccount = ServiceRegistry.getFirst(AccountService::class.java)

    /**
     * Passes the login source and event params to loginPresenter so later logins started through
     * it carry them.
     */
    override fun initLogin(loginFrom: String, eventParamHelper: EventParams) {
        loginPresenter.setLoginFrom(loginFrom)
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
        val view = this.view ?: return
        // The list has exactly one item, built from SharePlatform.phone.
        val items: List<AccountItem> =
            listOf(SharePlatform.phone).map {
                AccountItem.PlatformItem(it)
            }

        view.showItems(items)
    }

    override fun setView(view: BuzzAccountContracts.AccountListView?) {
        this.view = view
    }

    override fun onItemClick(item: AccountItem.PlatformItem) {
        if (item.platformItem == SharePlatform.phone) {
            if (item.platformItem.loggedIn) {
                // Time of the last phone-number switch, looked up by the current userId; with no
                // entry it is 0, so that user may switch at once.
                val time = BuzzModelConfig.switchPhoneNumTime.value[buzzAccount.userId] ?: 0L
                // Example: a switch recorded at time t allows the next one only once now passes t
                // plus 2,592,000,000 ms, which is 30 days; before that a toast is shown instead.
                val allowSwitchTime = time + TimeUnit.DAYS.toMillis(30)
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

        // A linked non-phone platform asks for confirmation before unbinding, while an unlinked
        // one starts a social login.
        if (item.platformItem.loggedIn) {
            val dialog = ClearConfirmDialog()

            AccountMonitor.onEvent(
                item.platformItem.platformKey,
                "show_dialog_unbind_confirm",
                true,
                0,
                null
            )

            // The unbind runs only when the dialog's confirm callback fires, and it goes through
            // bindSocialAccount on the login presenter.
            dialog.onConfirm = {
                loginPresenter.bindSocialAccount(
                    item.platformItem,
                    object : AccountActionListener {
                        override fun onSuccess() {
                            // On success the platform object for this key loses its login flag,
                            // token and nickname, and the list is rebuilt so it shows as unlinked.
                            val platform = SharePlatform.fromPlatformKey(item.platformItem.platformKey)
                            platform.loggedIn = false
                            platform.accessToken = null
                            platform.nickname = null
                            loadItems()
                        }

                        override fun onError(errorCode: Int, errorMessage: String?) {
                            // Error code 1038 gets its own message, and every other code shares a
                            // single message.
                            if (errorCode == 1038) {
                                ToastUtils.showText(context.getString(R.string.gm), Toast.LENGTH_SHORT)
                            } else {
                                ToastUtils.showText(context.getString(R.string.gr), Toast.LENGTH_SHORT)
                            }
                        }
                    }
                )
            }

            // The message and the callback are both set before show is called.
            dialog.messageResId = R.string.gq
            dialog.show(supportFragmentManager, "BuzzUnbindDialogFragment")
        } else {
            loginPresenter.onSocialPlatformSelected(item.platformItem)
        }
    }
}

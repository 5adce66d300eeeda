/*
 * Hosts the account list screen. It builds the presenter from RegisterDialogFactory, wraps a
 * BuzzAccountListView in a FrameLayout, wires the RecyclerView adapter and item binders, and
 * starts loading. It registers itself for login results in onCreate, removes itself in onDestroy,
 * and reloads the list after a successful login. The list loads in onCreate and again on every
 * onResume, so coming back from the bind or change-mobile routes refreshes it.
 */
package com.ss.android.buzz.account

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.social.account.AccountManagerService
import com.ss.android.application.social.account.business.model.AccountParams
import com.ss.android.application.social.account.business.view.LoginResultCallback
import com.ss.android.buzz.account.view.list.AccountItem
import com.ss.android.buzz.account.view.list.BuzzAccountListView
import com.ss.android.buzz.account.view.list.PlatformItemBinder
import com.ss.android.buzz.account.view.list.TitleViewBinder
import com.ss.android.buzz.base.BuzzAbsSlideBackActivity
import com.ss.android.buzz.login.register.RegisterDialogFactory
import com.ss.android.uilib.recyclerview.ListItemDecoration
import com.ss.android.uilib.toast.ToastUtils

class BuzzAccountListViewActivity : BuzzAbsSlideBackActivity(), LoginResultCallback {

    /**
     * Set in onCreate, so onResume and onLoginResult depend on onCreate having run first.
     */
    private lateinit var presenter: BuzzAccountContracts.AccountPresenter
    private lateinit var listView: BuzzAccountListView
    private val socialAccountService = ServiceRegistry.getFirst(AccountManagerService::class.java)

    override fun onDestroy() {
        super.onDestroy()
        // Remove self.
        socialAccountService.removeLoginResultCallback(this)
    }

    override fun onResume() {
        super.onResume()
        presenter.loadItems()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created first, because initLogin, setView and the binder registration below all need it.
        presenter = ServiceRegistry.getFirst(RegisterDialogFactory::class.java)
            .createRegisterDialog(this, supportFragmentManager)
        listView = BuzzAccountListView(this)
        val fragmentLayout = FrameLayout(this)
        fragmentLayout.addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setContentView(fragmentLayout)
        presenter.initLogin("quick_login", eventParams)

        // The !! throws if the list view's layout has no recycler_view.
        val recyclerView = listView.findViewById<RecyclerView>(R.id.recycler_view)!!
        // setView has to come before loadItems, or loadItems returns with nothing shown.
        presenter.setView(listView)
        recyclerView.adapter = listView.adapter
        recyclerView.layoutManager = LinearLayoutManager(listView.context)
        // Each item class is mapped to its binder, and the platform binder is handed the
        // presenter.
        listView.adapter.register(AccountItem.PlatformItem::class.java, PlatformItemBinder(presenter))
        listView.adapter.register(AccountItem.TitleItem::class.java, TitleViewBinder())
        recyclerView.addItemDecoration(ListItemDecoration(listView.context))
        listView.titleBar.setTitleText(listView.context.getString(R.string.hd))
        presenter.enterAccountManagementPage()
        presenter.loadItems()

        // Paired with removeLoginResultCallback in onDestroy.
        socialAccountService.addLoginResultCallback(this)

        listView.titleBar.findViewById<View>(R.id.back)!!.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onLoginResult(
        success: Boolean,
        errorCode: Int,
        accountParams: AccountParams?
    ) {
        // Login results come on a worker thread (UserSessionManager.notifyStateChangedAsync): the
        // list and the toasts change on the main thread.
        runOnUiThread {
            // A successful login rebuilds the list, and a failure shows one of two toasts chosen
            // by errorCode.
            if (success) {
                presenter.loadItems()
            } else {
                if (errorCode == R.string.aw9) {
                    ToastUtils.showTextRes(R.string.gf, Toast.LENGTH_SHORT)
                } else {
                    ToastUtils.showTextRes(R.string.gp, Toast.LENGTH_SHORT)
                }
            }
        }
    }
}

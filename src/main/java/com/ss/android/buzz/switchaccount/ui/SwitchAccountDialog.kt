/*
 * Shows a bottom dialog listing accounts to switch to or add, fed by a SwitchAccountViewModel
 * through LiveData. onCreate gets the view model and style, and onCreateView inflates the layout.
 * onActivityCreated then wires the close button, sizes the window and the list, registers one
 * delegate per item type, observes the account list and starts loading if no load is running.
 * Delegate callbacks record the user's choice in pendingAction, and onDestroy reports that choice
 * with the number of listed accounts as a SwitchAccountResultEvent.
 */
package com.ss.android.buzz.switchaccount.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.buzz.share.lite.R
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.buzz.switchaccount.SwitchAccountResultEvent
import com.ss.android.buzz.switchaccount.ui.view.AccountHeaderItem
import com.ss.android.buzz.switchaccount.ui.view.AccountItemType
import com.ss.android.buzz.switchaccount.ui.view.AddAccountDelegate
import com.ss.android.buzz.switchaccount.ui.view.EmptyStateBinder
import com.ss.android.buzz.switchaccount.ui.view.LoadingDelegate
import com.ss.android.buzz.switchaccount.ui.view.SpacerDelegate
import com.ss.android.buzz.switchaccount.ui.view.SwitchAccountDelegate
import com.ss.android.buzz.switchaccount.ui.view.SwitchAccountItem
import com.ss.android.buzz.switchaccount.ui.view.SwitchMaxHeightRecyclerView
import com.ss.android.buzz.switchaccount.ui.viewmodel.SwitchAccountViewModel
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.page.BaseDialogFragment
import com.ss.android.uilib.blur.ScreenUtils
import kotlinx.coroutines.launch

class SwitchAccountDialog : BaseDialogFragment() {
    internal val adapter = SafeMultiTypeAdapter()

    private lateinit var viewModel: SwitchAccountViewModel

    private var pendingAction = 0 // 0: cancel, 1: Add account, 2: Switch account

    override fun onDestroy() {
        // The event is sent when the dialog is destroyed, and the last callback to fire sets the
        // action, so an add tap followed by a switch tap reports switch_account. The count
        // includes SwitchAccountItem entries only, so a list still holding just the placeholder
        // reports 0.
        sendEvent(SwitchAccountResultEvent(when (pendingAction) {
            1 -> "add_account"
            2 -> "switch_account"
            else -> "cancel"
        }, adapter.items.count { it is SwitchAccountItem }))
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.b_, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment, so it and its loading flag outlive a
        // configuration change of the same dialog.
        viewModel = ViewModelProviders.of(this).get(SwitchAccountViewModel::class.java)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.a_)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view!!.findViewById<SSImageView>(R.id.switch_account_btn_close)!!
            .setOnClickListener(DismissClickListener())

        // full width, wrap height, pinned to the bottom
        dialog?.window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
            // Assigning the attributes back to the window is what applies the width, height and
            // gravity changes.
            dialog!!.window!!.attributes = this
        }

        // AddAccountDelegate and LoadingDelegate both mark an add-account choice, and
        // SwitchAccountDelegate marks a switch.
        adapter.register(
            AccountItemType::class.java,
            AddAccountDelegate(this) { pendingAction = 1 }
        )
        adapter.register(
            AccountHeaderItem::class.java,
            LoadingDelegate(this) { pendingAction = 1 }
        )
        adapter.register(
            SwitchAccountItem::class.java,
            SwitchAccountDelegate(this) { pendingAction = 2 }
        )
        adapter.register(EmptyStateBinder::class.java, SpacerDelegate())

        view!!.findViewById<SwitchMaxHeightRecyclerView>(R.id.switch_account_recycler_view)!!.apply {
            layoutManager = LinearLayoutManager(this@SwitchAccountDialog.context)
        }.also {
            it.adapter = adapter
            // This caps the list so that header, divider and list together stay within two thirds
            // of the screen. For example, a 1920 px screen with a 150 px header and a 2 px divider
            // gives 1280 - 150 - 2 = 1128 px for the list.
            val maxHeight: Int =
                ScreenUtils.getScreenHeight(FrameworkGlobals.application) * 2 / 3 -
                view!!.findViewById<FrameLayout>(R.id.switch_account_header)!!.layoutParams.height -
                view!!.findViewById<View>(R.id.switch_account_divider)!!.layoutParams.height
            it.mMaxHeight = maxHeight
        }

        // The observer is registered before the placeholder is posted below, so the placeholder
        // and the loaded results both reach the adapter through AccountListObserver.
        viewModel.accounts.observe(
            this,
            AccountListObserver()
        )

        // The loading flag stops a recreated dialog that shares this view model from starting a
        // second load; that dialog only observes the current list.
        if (!viewModel.loading.get()) {
            viewModel.loading.set(true)
            // A one-item placeholder keeps the list non-empty while loading, because an empty list
            // would make the observer close the dialog.
            viewModel.accounts.value = listOf(EmptyStateBinder.item)
            viewModel.scope.launch {
                viewModel.loadAccounts()
            }
        }
    }

    inner class AccountListObserver : Observer<List<Any>> {
        override fun onChanged(t: List<Any>?) {
            // A null or empty list closes the dialog. dismissAllowingStateLoss lets the dismiss go
            // ahead even after the fragment state has been saved.
            if (t.isNullOrEmpty()) {
                dismissAllowingStateLoss()
            } else {
                // The whole item list is replaced and redrawn on each change, and this is the list
                // that onDestroy later counts.
                adapter.items = t
                adapter.notifyDataSetChanged()
            }
        }
    }

    inner class DismissClickListener: ThrottledClickListener(
        ThrottledClickListener.DOUBLE_TAP_TIMEOUT
    ) {
        override fun onThrottledClick(v: View?) {
            v?.apply {
                dismiss()
            }
        }
    }
}

/*
 * Connects the push-setting screen's RecyclerView to a PushSettingViewModel and serves as the
 * callback that every row delegate gets for user actions. Building the presenter reads the
 * fragment's view, so it can only be created once that view exists. refresh then attaches the
 * adapter, observes the view model's item list and asks it to load, and each emitted list replaces
 * the adapter's rows wholesale. setPushEnabled flips the per-category rows in place when the
 * app-level switch changes. getSwitchState forwards a single setting change to the repository.
 */
package com.ss.android.buzz.pushsetting.presenter

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.push.service.PushStatusManager
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.buzz.pushsetting.BuzzPushSettingFragment
import com.ss.android.buzz.pushsetting.view.BaseItem
import com.ss.android.buzz.pushsetting.view.DividerDelegate
import com.ss.android.buzz.pushsetting.view.DividerItem
import com.ss.android.buzz.pushsetting.view.EmptyTipsDelegate
import com.ss.android.buzz.pushsetting.view.EmptyTipsItem
import com.ss.android.buzz.pushsetting.view.NetworkErrorDelegate
import com.ss.android.buzz.pushsetting.view.NetworkErrorItem
import com.ss.android.buzz.pushsetting.view.PushSettingAdapter
import com.ss.android.buzz.pushsetting.view.PushSettingFooterItem
import com.ss.android.buzz.pushsetting.view.PushSettingGroupTitle
import com.ss.android.buzz.pushsetting.view.PushSettingItem
import com.ss.android.buzz.pushsetting.view.PushSettingItem2
import com.ss.android.buzz.pushsetting.view.PushSettingItemAdapter
import com.ss.android.buzz.pushsetting.view.PushSettingItemDelegate
import com.ss.android.buzz.pushsetting.view.TitleDelegate
import com.ss.android.buzz.pushsetting.viewmodel.PushSettingViewModel
import com.ss.android.framework.FrameworkGlobals

class PushSettingPresenter(private val fragment: BuzzPushSettingFragment) : PushSettingCallback {

    private val eventHelper = fragment.eventParams
    private val fragmentAdded = fragment.isAdded
    var hasChanged = false
    /**
     * Read once when the presenter is built, so later changes to the system notification
     * permission are not seen here.
     */
    var systemPushEnabled =
        ServiceRegistry
            .getFirst(PushStatusManager::class.java)
            .isSystemPushEnable(FrameworkGlobals.application)
    /**
     * Scoped to the hosting activity rather than the fragment, so anything in that activity
     * receives the same view model instance; the cast throws if the RecyclerView's context is not
     * a FragmentActivity.
     */
    private val viewModel = ViewModelProviders.of(fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)?.context as FragmentActivity)
        .get(PushSettingViewModel::class.java)
    /**
     * Each row model class is bound to exactly one delegate, and every delegate receives this
     * presenter as its callback.
     */
    private val adapter = SafeMultiTypeAdapter().apply {
        register(PushSettingItem::class.java, PushSettingItemDelegate(this@PushSettingPresenter))
        register(PushSettingItem2::class.java, PushSettingItemAdapter(this@PushSettingPresenter))
        register(PushSettingGroupTitle::class.java, TitleDelegate(this@PushSettingPresenter))
        register(EmptyTipsItem::class.java, EmptyTipsDelegate(this@PushSettingPresenter))
        register(NetworkErrorItem::class.java, NetworkErrorDelegate(this@PushSettingPresenter))
        register(PushSettingFooterItem::class.java, PushSettingAdapter(this@PushSettingPresenter))
        register(DividerItem::class.java, DividerDelegate(this@PushSettingPresenter))
    }

    override fun refresh() {
        fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PushSettingPresenter.adapter
            // With no item animator, notifyItemChanged redraws a row at once without a change
            // animation.
            itemAnimator = null
        }
        viewModel.items.observe(
            fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)?.context
                as FragmentActivity,
            Observer {
                adapter.apply {
                    // A null emission clears the list instead of leaving stale rows on screen.
                    items = it ?: ArrayList<BaseItem>()
                    notifyDataSetChanged()
                }
            }
        )
        // Loading starts only after the adapter and observer are in place.
        viewModel.loadItems()
    }

    override fun setPushEnabled(enabled: Boolean) {
        // Stays true once any bulk toggle has happened; nothing in this class resets it.
        hasChanged = true
        adapter.items.forEach {
            // Rows that are not PushSettingItem are skipped.
            val item = it as? PushSettingItem ?: return@forEach
            // 1342 is the app-level push switch, which is not toggled here
            if (item.model.key != 1342) {
                item.switchEnabled = enabled
                adapter.notifyItemChanged(adapter.items.indexOf(item))
            }
        }
    }

    override fun getSwitchState(type: Int, status: Int): Boolean? {
        // The repository's network request runs on the calling thread. The result is null when the
        // view model has no repository, and otherwise true only when the server confirms the
        // change.
        return viewModel.repository?.modifySetting(type, status)
    }
}

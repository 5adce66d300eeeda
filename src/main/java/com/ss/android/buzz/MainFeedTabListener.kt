/*
 * Drives the main fragment's bottom tabs. The last enabled unselected tab is kept in homeTab, and
 * each selection deselects that tab before selecting the new one. Selection first sets title bar,
 * language switch and invite button visibility for the tab's position. The Me tab is selected only
 * after a login check: a logged-out user gets a login dialog, and its result decides whether the
 * tab switches or the previous tab title is broadcast. The other tabs switch at once. The listener
 * writes fragment state that both paths share: homeTab, pendingTab, tabsReady and progressDialog.
 */
package com.ss.android.buzz

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.article.feed.view.FeedTabHolder
import com.ss.android.application.article.feed.view.FeedTabListener
import com.ss.android.application.social.BaseShareDialog
import com.ss.android.buzz.counter.Counter
import com.ss.android.buzz.eventbus.TabEvent
import com.ss.android.buzz.social.SocialResultCallback
import com.ss.android.buzz.view.dialog.showInDialogFragment
import com.ss.android.uilib.base.SSImageView
import org.greenrobot.eventbus.EventBus

private class MainFeedTabListener(
        val fragment: BuzzMainFragment
) : FeedTabListener {
    override fun onTabUnselected(tab: FeedTabHolder?) {
        // Tabs whose holder is disabled are never remembered, so a later selection won't deselect
        // them.
        val newTab = tab ?: return
        if (!newTab.holder.enabled) {
            return
        }
        fragment.homeTab = newTab
    }

    override fun onTabReselected(tab: FeedTabHolder?) {
        val newTab = tab ?: return
        // A reselection hands the tab's position to the current tab fragment, but only if that
        // fragment is a Counter.
        val currentFragment = fragment.getCurrentTab()
        if (currentFragment is Counter) {
            currentFragment.setCount(newTab.holder.position)
        }
    }

    override fun onTabSelected(tab: FeedTabHolder?) {
        val newTab = tab ?: return

        // pendingTab is set on every selection, before any login check below, so it can differ
        // from the tab finally shown.
        fragment.pendingTab = newTab

        // Deselects and clears the remembered homeTab first, then selects the new tab. Both steps
        // run selectTab and switchTabFragment with the same flag.
        val doSelectTab = {
            fragment.homeTab?.let {
                fragment.selectTab(it, false)
                BuzzMainFragment.switchTabFragment(fragment, it, false)
                fragment.homeTab = null
            }

            fragment.selectTab(newTab, true)
            BuzzMainFragment.switchTabFragment(fragment, newTab, true)
        }

        // Home and Me hide the title bar. Task keeps whatever visibility it already has. Every
        // other position shows it.
        when (newTab.holder.position) {
            BuzzMainFragment.tabIdHome, BuzzMainFragment.tabIdMe -> fragment.requireView().findViewById<ConstraintLayout>(R.id.title_bar)!!.visibility = View.GONE
            BuzzMainFragment.tabIdTask -> {
                if (fragment.requireView().findViewById<ConstraintLayout>(R.id.title_bar)!!.visibility == View.GONE) {
                    fragment.requireView().findViewById<ConstraintLayout>(R.id.title_bar)!!.visibility = View.GONE
                } else {
                    fragment.requireView().findViewById<ConstraintLayout>(R.id.title_bar)!!.visibility = View.VISIBLE
                }
            }
            else -> fragment.requireView().findViewById<ConstraintLayout>(R.id.title_bar)!!.visibility = View.VISIBLE
        }

        // Topic, Notification and Me hide the language switch, Task keeps its current state, and
        // the rest show it.
        when (newTab.holder.position) {
            BuzzMainFragment.tabIdTopic, BuzzMainFragment.tabIdNotification, BuzzMainFragment.tabIdMe -> fragment.requireView().findViewById<SSImageView>(R.id.language_switch)!!.visibility = View.GONE
            BuzzMainFragment.tabIdTask -> {
                if (fragment.requireView().findViewById<SSImageView>(R.id.language_switch)!!.visibility == View.GONE) {
                    fragment.requireView().findViewById<SSImageView>(R.id.language_switch)!!.visibility = View.GONE
                } else {
                    fragment.requireView().findViewById<SSImageView>(R.id.language_switch)!!.visibility = View.VISIBLE
                }
            }
            else -> fragment.requireView().findViewById<SSImageView>(R.id.language_switch)!!.visibility = View.VISIBLE
        }

        // 我的 tab 需要登录再选中
        if (newTab.holder.position == BuzzMainFragment.tabIdMe) {
            // tabsReady is true only while the Me tab path runs and is reset to false for every
            // other tab.
            fragment.tabsReady = true

            fun cb(isSuccess: Boolean) {
                // Stops early when the page view is not created, since the success branch uses
                // requireView and would throw without a view.
                if (!fragment.isPageViewCreated) {
                    return
                }

                if (isSuccess) {
                    fragment.pageStatistic.putString("view_tab", "mine", false)
                    fragment.pageStatistic.putString("enter_profile_click_by", "me_tab", false)
                    fragment.pageStatistic.putString("enter_profile_position", "me_tab_page", false)
                    fragment.view?.findViewById<SSImageView>(R.id.invite_contact)?.visibility = View.GONE
                    fragment.view?.findViewById<SSImageView>(R.id.language_switch)?.visibility = View.GONE
                    fragment.updateActive(false)
                    fragment.requireView().findViewById<SSImageView>(R.id.invite_contact_icon_badge)!!.visibility = View.INVISIBLE
                    // The tab actually switches only here, after a successful login or for a user
                    // who is already logged in.
                    doSelectTab()
                } else {
                    // On failure the remembered tab's position is used, or tabIdHome if there is
                    // none. That position's title, or "General" if it has none, is posted as a
                    // TabEvent.
                    val currentTab = fragment.homeTab
                    val position = if (currentTab != null && currentTab.holder != null) {
                        currentTab.holder.position
                    } else {
                        BuzzMainFragment.tabIdHome
                    }
                    val tag: String = fragment.tabTitles[position] ?: "General"
                    EventBus.getDefault().post(TabEvent(tag))
                }
            }

            // Logged-out users get a share-style login dialog bound to cb through
            // LoginStateCallback. Without a context, nothing is shown and cb never runs.
            if (!UserSessionManager.getInstance().isLoggedIn()) {
                val loginStateCallback: BaseShareDialog.DismissCallback = LoginStateCallback(::cb)
                val context = fragment.context
                if (context != null) {
                    val dialog = fragment.accountService.createShareDialog(context, "me", fragment.eventParams, 0)
                    if (dialog != null) {
                        ServiceRegistry.getFirst(SocialResultCallback::class.java).bindLoginDialog(
                                dialog, fragment.registerHelper, fragment.eventParams, "me", loginStateCallback)
                    }
                    // progressDialog is assigned even when creation returned null. In that case
                    // the let below shows nothing.
                    fragment.progressDialog = dialog

                    fragment.progressDialog?.let {
                        fragment.activity?.let { activity1 -> it.showInDialogFragment(activity1, ConfirmDialogListener(it, fragment, loginStateCallback)) }
                    }
                }
            } else {
                // A logged-in user goes straight to the success path.
                cb(true)
            }

            // Returning here keeps the final doSelectTab from running, so the Me tab switch
            // happens only through cb.
            return
        } else {
            fragment.tabsReady = false

            // Topic and Task hide the language switch. The block below then hides it again for
            // Notification, Topic and Task, so it ends hidden on the Task tab.
            if (newTab.holder.position == BuzzMainFragment.tabIdTopic || newTab.holder.position == BuzzMainFragment.tabIdTask) {
                fragment.view?.findViewById<SSImageView>(R.id.language_switch)?.visibility = View.GONE
            } else {
                fragment.view?.findViewById<SSImageView>(R.id.language_switch)?.visibility = View.VISIBLE
            }

            // 隐藏邀请好友按钮
            if (newTab.holder.position == BuzzMainFragment.tabIdNotification || newTab.holder.position == BuzzMainFragment.tabIdTopic || newTab.holder.position == BuzzMainFragment.tabIdTask) {
                fragment.updateActive(false)
                // These three tabs mark the fragment inactive and hide the invite button. All
                // other non-Me tabs mark it active and show the invite button.
                fragment.requireView().findViewById<SSImageView>(R.id.language_switch)!!.visibility = View.GONE
                fragment.view?.findViewById<SSImageView>(R.id.invite_contact)?.visibility = View.GONE
            } else {
                fragment.updateActive(true)
                fragment.view?.findViewById<SSImageView>(R.id.invite_contact)?.visibility = View.VISIBLE
            }
        }

        // Reached for every tab except Me, after all visibility updates.
        doSelectTab()
    }
}

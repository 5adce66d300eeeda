/*
 * Hosts the main screen: a bottom tab bar whose tabs each show or hide a child fragment inside
 * R.id.container. onCreate registers on EventBus and takes the tab controller, page presenter and
 * notification presenter from ServiceRegistry. onActivityCreated decides whether the language
 * picker opens, and onViewCreated builds four tabs with setupTab, attaches TabClickHandler and
 * clicks the restored or stored tab. A click flows from FeedTabLayout to TabClickHandler, which
 * calls selectTab for icons and statistics and switchTabFragment, which adds, shows or hides the
 * child fragment through beginTabTransaction. Badges reach updateTabBadge from LiveData observers
 * and EventBus events, and a TabEvent that arrives before the tabs exist waits in
 * pendingSelectTabEvent until onViewCreated replays it.
 */
package com.ss.android.buzz

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.buzz.share.lite.R
import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
import com.bytedance.i18n.business.framework.push.service.BadgeCountService
import com.bytedance.i18n.business.helo.entrance.service.HeloEntranceService
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.ss.android.application.app.core.AppController
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.app.core.dispatch.RefreshCallback
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.application.article.feed.view.FeedTabHolder
import com.ss.android.application.article.feed.view.FeedTabLayout
import com.ss.android.application.article.feed.view.FeedTabListener
import com.ss.android.application.article.feed.view.FeedTabViewHolder
import com.ss.android.application.social.BaseShareDialog
import com.ss.android.application.social.ProfileUpdatedEvent
import com.ss.android.application.social.account.business.model.AccountParams
import com.ss.android.application.social.account.business.view.LoginResultCallback
import com.ss.android.application.ugc.entry.UgcEntryUrlProvider
import com.ss.android.buzz.account.AccountPrefs
import com.ss.android.buzz.account.AccountService
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.counter.LaunchCounter
import com.ss.android.buzz.device.DeviceListenerRegistry
import com.ss.android.buzz.device.Marker
import com.ss.android.buzz.eventbus.TabEvent
import com.ss.android.buzz.home.update.HomeChannelRepository
import com.ss.android.buzz.im.ImMessageState
import com.ss.android.buzz.inflate.DrawableCache
import com.ss.android.buzz.login.register.RegisterContract
import com.ss.android.buzz.login.register.RegisterDialogFactory
import com.ss.android.buzz.main.MainTabController
import com.ss.android.buzz.onekeyfollow.OneKeyFollowRepository
import com.ss.android.buzz.search.SearchBarWordProvider
import com.ss.android.buzz.selectlanguage.LanguageDialogFactory
import com.ss.android.buzz.selectlanguage.LanguageFlagMapper
import com.ss.android.buzz.selectlanguage.SelectLanguageStore
import com.ss.android.buzz.selectlanguage.util.LocaleSelector
import com.ss.android.buzz.ug.IUpdateInAppModel
import com.ss.android.buzz.ug.InAppUpdateService
import com.ss.android.buzz.ug.callback2.UgEntryCallback
import com.ss.android.buzz.ug.task.popup.UgTaskService
import com.ss.android.buzz.util.MainPageCache
import com.ss.android.buzz.util.ViewCheckUtils
import com.ss.android.cricket.CricketNavigator
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.DetailActionRegistry.StateFlags
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.StatisticEventUtils
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.iconfont.IconDrawableBuilder
import com.ss.android.network.threadpool.NetworkThreads
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.notification.NotificationBadgeEvent
import com.ss.android.notification.NotificationPresenter
import com.ss.android.notification.NotificationFragmentProvider
import com.ss.android.uilib.animation.ViewAnimations
import com.ss.android.uilib.badge.ShowTabBadgeEvent
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.base.page.VisibilityListener
import com.ss.android.uilib.tablayout.utils.BadgeUtils
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.RequestContext
import com.ss.android.utils.app.LocaleUtils
import com.ss.android.utils.kit.DebugUtils
import kotlinx.android.synthetic.main.ns.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Random
import java.util.concurrent.TimeUnit

/**
 * Implements RefreshCallback so AppController can call onRefresh. The callback is added at the end
 * of onViewCreated and removed in onDestroyView.
 */
class BuzzMainFragment : BaseBuzzFragment(), RefreshCallback {
    /**
     * Each tab id serves as the tab's item view id and its holder position, and as a string it is
     * the tag of the tab's child fragment. One number therefore ties together a tab, its view and
     * its fragment.
     */
    companion object {
        @JvmField
        var tabIdHome = R.id.buzz_tab_id_home
        @JvmField
        var tabIdTopic = R.id.buzz_tab_id_topic
        @JvmField
        var tabIdUgcEntry = R.id.buzz_tab_id_ugc_entry
        @JvmField
        var tabIdNotification = R.id.buzz_tab_id_notification
        @JvmField
        var tabIdMe = R.id.buzz_tab_id_me
        @JvmField
        val tabIdTask = R.id.buzz_tab_id_task

        const val TAB_TYPE_THREE = 3
        const val TAB_TYPE_TWO = 2
        const val TAB_TYPE_ONE = 1

        // Shows or hides the child fragment that belongs to the given tab, creating it on first show.
        fun switchTabFragment(fragment: BuzzMainFragment, tab: FeedTabHolder, show: Boolean) {
            // The fragment's own arguments are handed to each factory, so child fragments see the
            // same arguments as this fragment.
            val arguments = fragment.arguments
            val holder = tab.holder
            if (holder != null) {
                val position = holder.position
                // The holder position, which is the tab id, picks the factory. An id with no
                // branch yields no transaction, and nothing changes on screen.
                val transaction: FragmentTransaction? = if (position == tabIdHome) {
                    fragment.beginTabTransaction(holder, show, HomeFragmentFactory(fragment, show, arguments))
                } else if (position == tabIdNotification) {
                    // The presenter is told its tab is selected before the fragment is shown.
                    // Hiding the tab does not reset this flag here.
                    if (show) {
                        fragment.notificationViewModel?.setTabSelected(true)
                    }
                    fragment.beginTabTransaction(holder, show, NotificationFragmentFactory(fragment, show, arguments))
                } else if (position == tabIdTopic) {
                    fragment.beginTabTransaction(holder, show, DiscoverTabFactory(fragment, show, arguments))
                } else if (position == tabIdMe) {
                    fragment.beginTabTransaction(holder, show, ProfileTabFactory(fragment, show, arguments))
                } else if (position == tabIdTask) {
                    // ServiceFragmentFactory is passed as a factory object on its own, without the
                    // fragment, the show flag or the arguments.
                    fragment.beginTabTransaction(holder, show, ServiceFragmentFactory)
                } else {
                    null
                }
                if (transaction != null) {
                    // commitAllowingStateLoss lets a tab switch go through even after state was
                    // saved, though such a change is not restored. executePendingTransactions then
                    // applies it at once, so the next findFragmentByTag in beginTabTransaction
                    // already sees a freshly added fragment and does not add a second one.
                    transaction.commitAllowingStateLoss()
                    fragment.childFragmentManager.executePendingTransactions()
                }
            }
        }
    }

    /**
     * Maps tab ids to the names that TabEvent carries. findTabIdByTag matches these values
     * exactly, so TabEvent("General") resolves to tabIdHome, while "general" matches nothing.
     */
    var tabTitles: MutableMap<Int, String> = mutableMapOf<Int, String>().apply {
        put(tabIdHome, "General")
        put(tabIdTopic, "Topic")
        put(tabIdNotification, "Notification")
        put(tabIdMe, "Me")
        put(tabIdTask, "Cash")
    }

    // Account
    val accountService = ServiceRegistry.getFirst(AccountService::class.java)
    /**
     * Holds a TabEvent that could not be applied when it arrived. onViewCreated replays it once,
     * after the tabs exist.
     */
    private var pendingSelectTabEvent: TabEvent? = null
    /**
     * The R.id.me view found in onViewCreated. onModifyAccountEvent redraws it after a profile
     * change and skips the redraw while it is null.
     */
    private var avatarView: SSImageView? = null

    /**
     * Created in onCreate only when an activity is attached. Every onRefresh starts it, whether
     * the user is logged in or not.
     */
    private var pageController: BuzzPresenter? = null
    var homeTab: FeedTabHolder? = null
    /**
     * The tab last passed to onTabSelected. onActivityResult forwards results to the child
     * fragment tagged with this tab's id.
     */
    var pendingTab: FeedTabHolder? = null

    var registerHelper: RegisterContract.RegisterFullView? = null

    /**
     * Dismissed and cleared in onDestroy.
     */
    var progressDialog: BaseShareDialog? = null

    /**
     * Supplies the unread count and IM message LiveData that drive the notification badge, plus
     * the dot and unread checks. It stays null if no activity was attached in onCreate, and every
     * use here is null-safe.
     */
    private var notificationViewModel: NotificationPresenter? = null

    /**
     * Index, not id, of the tab last passed to selectTab. It is saved as "extra_data" in
     * onSaveInstanceState and read back in onViewCreated.
     */
    private var currentPosition: Int = 0

    var tabsReady: Boolean = false
    /**
     * selectTab stores every tab it handles here, selected or unselected. onViewCreated and the
     * login callback read that tab back.
     */
    private var mainTabController: MainTabController? = null

    var languageAnchorView: View? = null
    /**
     * Set only in onViewCreated, after the tabs are built and the first click has run. Until then
     * selectTabByEvent returns false and the event stays pending.
     */
    private var tabsInitialized: Boolean = false
    /**
     * Start of the current tab stay in milliseconds. While it is zero, an unselect reports no stay
     * and only starts the clock.
     */
    private var tabStartTime: Long = 0

    private lateinit var rootView: View
    /**
     * Cancelled by the visibility listener whenever the page becomes invisible.
     */
    private var tabJob: Job = Job()

    /**
     * Registered with DeviceListenerRegistry in onViewCreated and unregistered in onDestroy.
     */
    private val eventListener = object : Marker {
    }
    /**
     * Sits on the session manager only while the Me tab shows an avatar, because updateTabIcon
     * adds or removes it. On any login result, if the controller's stored tab is Me, it redraws
     * that icon as selected.
     */
    private val spipeAccountListener = object : LoginResultCallback {
        override fun onLoginResult(success: Boolean, errorCode: Int, userInfo: AccountParams?) {
            mainTabController?.getFeedTab()?.let { tab ->
                val holder = tab.holder
                if (holder != null && holder.position == tabIdMe) {
                    updateTabIcon(tab.holder, true)
                }
            }
        }
    }

    private class DeviceIdChangeListener : DeviceRegisterListener() {
        override fun onDeviceIdChanged(oldId: String?, newId: String?) {
        }
    }

    /**
     * Added as a ServiceHost callback in onCreate, only while the device is unregistered and no
     * GAID is available.
     */
    private val deviceRegisterListener = DeviceIdChangeListener()

    // 一键关注服务
    internal val oneKeyFollowService = ServiceRegistry.getFirst(OneKeyFollowRepository::class.java)

    /**
     * Assigned to bottom_tab in onViewCreated. From then on, every tab click, including the
     * simulated ones, goes through selectTab and switchTabFragment.
     */
    private val tabClickListener: FeedTabListener = TabClickHandler(this)

    /**
     * On becoming visible, writes the current tab's name into view_tab. On becoming hidden,
     * cancels tabJob.
     */
    private var visibilityListener: VisibilityListener = object : VisibilityListener {
        override fun onVisibilityChanged(visible: Boolean) {
            if (visible) {
                // The holder text is the tab id as a string, set in setupTab, so parsing it gives
                // back the id that the branches below compare.
                val fragmentTag = bottom_tab.getTab(currentPosition).holder.text
                when (Integer.parseInt(fragmentTag)) {
                    tabIdHome -> pageStatistic.putString("view_tab", "home", false)
                    tabIdNotification -> pageStatistic.putString("view_tab", "notification", false)
                    tabIdTopic -> pageStatistic.putString("view_tab", "topic", false)
                    tabIdMe -> pageStatistic.putString("view_tab", "mine", false)
                    tabIdTask -> pageStatistic.putString("view_tab", "earncash", false)
                }
                return
            }
            tabJob.cancel()
        }
    }

    private val networkClient: NetworkClient = NetworkClient.getDefault()

    private val requestContext: RequestContext = ServiceRegistry.getFirst(ConfigHolder::class.java).getConfig()

    override fun onResume() {
        super.onResume()
    }

    suspend fun syncWithFragmentManager() {
        activity?.supportFragmentManager?.let {
            withContext(ThreadPools.fastMainDispatcher) {
                true
            }
        }
    }

    /**
     * Only a logged-in user whose activity has a fragment manager gets the update or home entry
     * step. In-app update checking takes priority, and the home data source is passed to
     * UgEntryCallback only when updates are off and the source wants to show.
     */
    override fun onRefresh() {
        if (UserSessionManager.getInstance().isLoggedIn) {
            val currentActivity = activity
            if (currentActivity != null && currentActivity.supportFragmentManager != null) {
                val enableInAppUpdate = ServiceRegistry.getFirst(IUpdateInAppModel::class.java).enableInAppUpdate.value
                if (enableInAppUpdate) {
                    activity?.let {
                        ServiceRegistry.getFirst(InAppUpdateService::class.java).checkUpdate(it)
                    }
                } else {
                    val dataSource = ServiceRegistry.getFirst(HomeChannelRepository::class.java)
                        .getDataSource("key_home")
                    if (dataSource != null && dataSource.shouldShow()) {
                        ServiceRegistry.getFirst(UgEntryCallback::class.java).handleHomeEvent(dataSource)
                    }
                }
            }
            // Runs off the main thread. scheduleRandomDelay suspends for 10 to 19 seconds before
            // dismissing the cricket navigator.
            launch(ThreadPools.commonDispatcher) {
                scheduleRandomDelay()
            }
        }
        pageController?.start()
    }

    private inner class ImMessageObserver : Observer<ImMessageState> {
        /**
         * Any non-null IM state calls updateTabBadge with show true and count "0". Because 0 is
         * not above zero, the badge becomes a dot if the presenter reports a dot badge, and
         * otherwise both badge views hide.
         */
        override fun onChanged(state: ImMessageState?) {
            if (state != null) {
                updateTabBadge(tabIdNotification, true, "0")
            }
        }
    }

    private inner class NotificationObserver : Observer<Int> {
        /**
         * A null count is treated as 0. For example, 3 gives show true and "3", which shows the
         * numeric badge 3, while 0 gives show false, which hides both badge views.
         */
        override fun onChanged(count: Int?) {
            val unread = count ?: 0
            updateTabBadge(tabIdNotification, unread > 0, unread.toString())
        }
    }

    /**
     * A nested, not inner, class, so it holds the fragment explicitly and calls the companion's
     * switchTabFragment.
     */
    private class TabClickHandler(private val fragment: BuzzMainFragment) : FeedTabListener {
        override fun onTabSelected(tab: FeedTabHolder) {
            // Stored before the switch so that a later onActivityResult reaches the fragment of
            // this tab.
            fragment.pendingTab = tab
            fragment.selectTab(tab, true)
            switchTabFragment(fragment, tab, true)
        }

        override fun onTabUnselected(tab: FeedTabHolder) {
            fragment.selectTab(tab, false)
            switchTabFragment(fragment, tab, false)
        }

        // Tapping the tab that is already selected changes nothing.
        override fun onTabReselected(tab: FeedTabHolder) {
        }
    }

    /**
     * Handles both selecting and unselecting a tab. Selecting sets the tab's selected icon and
     * writes its name to view_tab. Unselecting sets the plain icon and copies view_tab into
     * tab_from, so the stay report below names the tab being left. The Me tab's icon and
     * statistics are handled by updateTabIcon.
     */
    fun selectTab(tab: FeedTabHolder, selected: Boolean) {
        // currentPosition and the controller take this tab even when it is being unselected.
        currentPosition = tab.index
        mainTabController?.setFeedTab(tab)
        val holder = tab.holder
        if (holder != null) {
            when (holder.position) {
                tabIdHome -> {
                    if (selected) {
                        holder.icon.setImageDrawable(
                            DrawableCache.getDrawable(
                                FrameworkGlobals.application,
                                R.drawable.aec
                            )
                        )
                        pageStatistic.putString("view_tab", "home", false)
                    } else {
                        holder.icon.setImageDrawable(
                            DrawableCache.getDrawable(
                                FrameworkGlobals.application,
                                R.drawable.aeb
                            )
                        )
                        pageStatistic.putString("tab_from", pageStatistic.getString("view_tab"), false)
                    }
                }
                tabIdNotification -> {
                    if (selected) {
                        holder.icon.setImageDrawable(
                            DrawableCache.getDrawable(
                                FrameworkGlobals.application,
                                R.drawable.aib
                            )
                        )
                        pageStatistic.putString("view_tab", "notification", false)
                        // with_tips is ON only if the presenter reports an unread badge at the
                        // moment of selection. Leaving the tab sets it back to OFF.
                        pageStatistic.putInt(
                            "with_tips",
                            if (notificationViewModel?.hasUnreadBadge() == true) StateFlags.ON else StateFlags.OFF
                        )
                    } else {
                        holder.icon.setImageDrawable(
                            DrawableCache.getDrawable(
                                FrameworkGlobals.application,
                                R.drawable.aia
                            )
                        )
                        pageStatistic.putString("tab_from", pageStatistic.getString("view_tab"), false)
                        pageStatistic.putInt("with_tips", StateFlags.OFF)
                    }
                }
                tabIdTopic -> {
                    if (selected) {
                        holder.icon.setImageDrawable(
                            DrawableCache.getDrawable(
                                FrameworkGlobals.application,
                                R.drawable.aee
                            )
                        )
                        pageStatistic.putString("view_tab", "topic", false)
                    } else {
                        holder.icon.setImageDrawable(
                            DrawableCache.getDrawable(
                                FrameworkGlobals.application,
                                R.drawable.aed
                            )
                        )
                        pageStatistic.putString("tab_from", pageStatistic.getString("view_tab"), false)
                    }
                }
                tabIdMe -> {
                    updateTabIcon(holder, selected)
                }
                tabIdTask -> {
                    // The task tab builds its icons as vector drawables from resources instead of
                    // taking them from DrawableCache.
                    if (selected) {
                        holder.icon.setImageDrawable(
                            VectorDrawableCompat.create(
                                FrameworkGlobals.application.resources,
                                R.drawable.aea,
                                null
                            )
                        )
                        pageStatistic.putString("view_tab", "earncash", false)
                    } else {
                        holder.icon.setImageDrawable(
                            VectorDrawableCompat.create(
                                FrameworkGlobals.application.resources,
                                R.drawable.ae_,
                                null
                            )
                        )
                        pageStatistic.putString("tab_from", pageStatistic.getString("view_tab"), false)
                    }
                }
            }
            holder.icon.isSelected = selected
            // The enter event's enter_type is "click". When topic_click_position is "push", the
            // event uses "push" instead, and the marker is reset to "NULL" so only this one entry
            // counts as coming from a push.
            if (selected) {
                val name = BuzzMainFragment::class.java.name
                val params = EventParams(pageStatistic, name)
                params.putString("enter_type", "click", false)
                val clickPosition = pageStatistic.getString("topic_click_position")
                if (clickPosition != null && clickPosition == "push") {
                    params.putString("enter_type", clickPosition, false)
                    pageStatistic.putString("topic_click_position", "NULL", false)
                }
                reportStatisticAsync(params)
            } else {
                // The stay time is measured from the previous unselect that had a tab_from. For
                // example, tabStartTime 1000 and now 6000 give a StayTab of 5000 ms, and the clock
                // restarts at 6000.
                val tabFrom = pageStatistic.getString("tab_from")
                if (tabFrom != null) {
                    if (tabStartTime != 0L) {
                        val stayEvent = StatisticEventUtils.StayTab(tabFrom)
                        stayEvent.mStayTime = System.currentTimeMillis() - tabStartTime
                        EventReporter.report(context, stayEvent)
                    }
                    tabStartTime = System.currentTimeMillis()
                }
            }
        }
    }

    /**
     * Checks on the common dispatcher whether the user is logged in with a non-empty avatar URL,
     * then updates the view on the main dispatcher. An avatar is loaded circle-cropped with a
     * placeholder. Without one, the plain Me drawables are used. The pageStatistic writes happen
     * inside this coroutine, so they land after selectTab has returned.
     */
    fun updateTabIcon(
        holder: FeedTabViewHolder,
        selected: Boolean
    ) {
        launch(ThreadPools.fastMainDispatcher) {
            val needShowAvatar: Boolean = withContext(ThreadPools.commonDispatcher) {
                val session = UserSessionManager.getInstance()
                session.isLoggedIn && !session.avatarUrl.isNullOrEmpty()
            }
            if (needShowAvatar) {
                (holder.icon as? SSImageView)?.placeholderRes(R.drawable.so)
                    ?.circleCrop()
                    ?.loadModel(UserSessionManager.getInstance().avatarUrl)
                if (selected) {
                    holder.icon.setBackgroundResource(R.drawable.m1)
                    // Selecting adds a background and animates a 2 dp padding over 100 ms, and
                    // unselecting animates it back to 0, so the avatar ring grows and shrinks.
                    ViewAnimations.animatePadding(holder.icon, ScreenUtils.dpToPx(holder.icon.context, 2.0f).toInt(), 100)
                    pageStatistic.putString("view_tab", "mine", false)
                } else {
                    holder.icon.setBackgroundResource(0)
                    ViewAnimations.animatePadding(holder.icon, 0, 100)
                    pageStatistic.putString("tab_from", pageStatistic.getString("view_tab"), false)
                }
                // The login listener stays registered only while the avatar is shown, so a later
                // login result can redraw it. The plain branch unregisters it.
                UserSessionManager.getInstance().addListener(spipeAccountListener)
            } else {
                UserSessionManager.getInstance().removeListener(spipeAccountListener)
                holder.icon.setBackgroundResource(0)
                if (selected) {
                    holder.icon.setImageDrawable(
                        DrawableCache.getDrawable(
                            FrameworkGlobals.application,
                            R.drawable.ae2
                        )
                    )
                    pageStatistic.putString("view_tab", "mine", false)
                } else {
                    holder.icon.setImageDrawable(
                        DrawableCache.getDrawable(
                            FrameworkGlobals.application,
                            R.drawable.ae1
                        )
                    )
                    pageStatistic.putString("tab_from", pageStatistic.getString("view_tab"), false)
                }
            }
        }
    }

    /**
     * Returns false while the tabs are not built or the view does not exist, or when the name maps
     * to no tab in bottom_tab. A match is selected by simulating a click on its item view, which
     * runs the normal listener path.
     */
    private fun selectTabByEvent(event: TabEvent): Boolean {
        return if (!tabsInitialized || !this.isPageViewCreated()) {
            false
        } else {
            val tab: FeedTabHolder? = findTabByTag(bottom_tab, event.tabName)
            if (tab != null) {
                bottom_tab.onClick(tab.itemView)
                true
            } else {
                false
            }
        }
    }

    fun updateTabBadge(tabId: Int, show: Boolean, count: String?) {
        // For the notification tab, the count is first sent to the badge service, with null sent
        // as 0. A count that fails to parse skips only this service update.
        if (tabId == tabIdNotification) {
            try {
                val number =
                    if (count != null) Integer.parseInt(count) else 0
                ServiceRegistry.getFirst(BadgeCountService::class.java)
                    .updateBadge(context, number)
            } catch (e: Exception) {
            }
        }
        val layout: FeedTabLayout? = bottom_tab
        if (layout != null) {
            val tab: FeedTabHolder? = findTabById(layout, tabId)
            if (tab != null) {
                val holder = tab.holder
                if (holder != null) {
                    // A false show or an empty count hides both views. For other tabs, "." shows
                    // only the dot. A number above zero shows the numeric badge, for example "5"
                    // shows 5 with the dot hidden. Otherwise the notification presenter's dot
                    // state decides between a dot and nothing.
                    if (show && "" != count) {
                        if (show && "." == count && tabId != tabIdNotification) {
                            holder.dotView.visibility = View.VISIBLE
                            holder.msgView.visibility = View.GONE
                        } else if (show) {
                            val number =
                                if (count != null) Integer.parseInt(count) else 0
                            if (number > 0) {
                                holder.dotView.visibility = View.GONE
                                BadgeUtils.showMsg(
                                    holder.msgView,
                                    if (count != null) Integer.parseInt(count) else 0,
                                    true
                                )
                            } else if (notificationViewModel?.hasDotBadge() == true) {
                                holder.dotView.visibility = View.VISIBLE
                                holder.msgView.visibility = View.GONE
                            } else {
                                holder.dotView.visibility = View.GONE
                                holder.msgView.visibility = View.GONE
                            }
                        }
                    } else {
                        holder.msgView.visibility = View.GONE
                        holder.dotView.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the view exists and the fragment is attached. The current view_tab, or
     * an empty string if unset, goes to the dialog. The dialog is shown on childFragmentManager
     * under "select_language2", a different tag from the startup picker's.
     */
    fun showLanguagePicker(anchorView: View, index: Int) {
        if (this.isPageViewCreated() && this.isAdded) {
            languageAnchorView = anchorView
            val viewTab = pageStatistic.getString("view_tab", "")
            ServiceRegistry.getFirst(LanguageDialogFactory::class.java)
                .createDialog(true, true, true, "home_title_bar", index, false, viewTab)
                .show(this.childFragmentManager, "select_language2")
        }
    }

    fun selectGeneralTab() {
        // "General" resolves to tabIdHome through tabTitles. This path bypasses onSelectTab, so if
        // the tabs are not ready the request is dropped rather than kept pending.
        selectTabByEvent(TabEvent("General"))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the addRefreshCallback at the end of onViewCreated, so no refresh reaches a
        // fragment without a view.
        AppController.getInstance().removeRefreshCallback(this)
    }

    fun getCurrentTab(): BaseBuzzFragment? {
        // The tag is the current tab's id as a string. The result is null when no fragment has
        // been added for that tab yet.
        val fragmentTag = bottom_tab?.getTab(currentPosition)?.holder?.text
        return childFragmentManager.findFragmentByTag(fragmentTag) as BaseBuzzFragment?
    }

    /**
     * Undoes what onCreate and onViewCreated registered: EventBus, the login listener and the
     * device listener. It also replaces the IM state with one holding false and an empty list,
     * clears MainPageCache items and drops the progress dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        notificationViewModel?.getImMessageLiveData()?.value = ImMessageState(false, emptyList<Any>())
        UserSessionManager.getInstance().removeListener(spipeAccountListener)
        EventBus.getDefault().unregister(this)
        ServiceRegistry.getFirst(DeviceListenerRegistry::class.java)
            .unregister(eventListener)
        MainPageCache.items.clear()
        progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * With marquee ellipsizing, a TextView scrolls only while it is selected. Posting defers the
     * selection until the view is attached and laid out.
     */
    private fun startTextMarquee(view: SSTextView) {
        view.post {
            view.isSelected = true
        }
    }

    /**
     * Builds the EnterTab event, adds the locale parameters and reports it on a network thread,
     * keeping that work off the main thread.
     */
    private fun reportStatisticAsync(params: EventParams) {
        NetworkThreads.execute(Runnable {
            val event = StatisticEventUtils.EnterTab(params)
            ServiceRegistry.getFirst(LocaleSelector::class.java).appendEventParams(event)
            EventReporter.report(context, event)
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClearNotificationBadgeEvent(
        event: NotificationBadgeEvent
    ) {
        notificationViewModel?.clearBadge()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the tab index is saved. onViewCreated prefers it over the controller's stored tab.
        super.onSaveInstanceState(outState)
        outState.putInt("extra_data", currentPosition)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The register view gets this fragment's childFragmentManager, so whatever it shows is
        // managed under this fragment.
        context?.apply {
            registerHelper = ServiceRegistry.getFirst(RegisterDialogFactory::class.java)
                .createRegisterView(this, this@BuzzMainFragment.childFragmentManager)
        }
    }

    /**
     * Sticky, so a TabEvent posted before onCreate registers is still delivered at registration. A
     * failed selection keeps the event for onViewCreated, and a success clears any older pending
     * one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onSelectTab(event: TabEvent) {
        if (!selectTabByEvent(event)) {
            pendingSelectTabEvent = event
        } else {
            pendingSelectTabEvent = null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowTabBadge(event: ShowTabBadgeEvent) {
        // Ignored until the view exists, since bottom_tab and its holders are not built before
        // that.
        if (!this.isPageViewCreated()) {
            return
        }

        this.updateTabBadge(event.tabId, event.show, event.count)
    }

    /**
     * Linear search over the tabTitles values. The first matching key wins, and the result is null
     * when no name matches.
     */
    private fun findTabIdByTag(tabName: String): Int? {
        var result: Int? = null
        for ((key, value) in tabTitles) {
            if (value == tabName) {
                result = key
                break
            }
        }
        return result
    }

    /**
     * Activating shows the debug text view only in debug builds, and a click on it opens the debug
     * route. Deactivating always hides the view.
     */
    fun updateActive(active: Boolean) {
        if (active) {
            if (DebugUtils.isDebug()) {
                debug_text_view.visibility = View.VISIBLE
                debug_text_view.setOnClickListener {
                    SmartRouter.buildRoute(
                        activity,
                        "//topbuzz/debug"
                    ).open()
                }
            }
        } else {
            debug_text_view.visibility = View.GONE
        }
    }

    suspend fun scheduleRandomDelay() {
        // nextInt(10) yields 0 to 9, so the delay is 10 to 19 seconds. For example, 3 gives 13
        // seconds, which is 13000 ms.
        val delaySeconds: Long = Random().nextInt(10) + 10L
        delay(TimeUnit.SECONDS.toMillis(delaySeconds))
        ServiceRegistry.getFirst(CricketNavigator::class.java)
            .dismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModifyAccountEvent(event: ProfileUpdatedEvent) {
        // A non-null URL is loaded circle-cropped with the icon drawable as placeholder. A null
        // URL shows the icon drawable alone.
        if (avatarView != null) {
            val avatarUrl = UserSessionManager.getInstance().avatarUrl
            if (avatarUrl != null) {
                avatarView!!.placeholder(IconDrawableBuilder.fromResource(context, R.style.mq)).circleCrop()
                    .loadModel(avatarUrl)
            } else {
                avatarView?.setImageDrawable(
                    IconDrawableBuilder.fromResource(
                        context, R.style.mq
                    )
                )
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Registered first, so a sticky TabEvent is delivered before the tabs exist and waits in
        // pendingSelectTabEvent.
        EventBus.getDefault().register(this)
        // Listens for device registration only while it has not happened and no GAID is
        // available yet.
        if (BuzzSPModel.deviceRegistered.value == false
            && TextUtils.isEmpty(
                ServiceRegistry.getFirst(
                    ServiceHost::class.java
                ).getGaid(context)
            )
        ) {
            ServiceRegistry.getFirst(ServiceHost::class.java)
                .addCallback(deviceRegisterListener)
        }

        // Home entries are counted only for logged-in users.
        if (UserSessionManager.getInstance().isLoggedIn) {
            val enterCount = LaunchCounter.homeEnterCount
            enterCount.value = enterCount.value + 1
            enterCount.value = enterCount.value
            ServiceRegistry.getFirst(UgcEntryUrlProvider::class.java)
        }
        addVisibilityListener(visibilityListener)
        // All three collaborators are created only when an activity is attached, otherwise they
        // stay null and later calls on them are skipped.
        activity?.let {
            mainTabController =
                ServiceRegistry.getFirst(HeloEntranceService::class.java)
                    .createEntrance(it)
            pageController =
                ServiceRegistry.getFirst(BuzzPresenterFactory::class.java).createPresenter(it)
            notificationViewModel =
                ServiceRegistry.getFirst(NotificationFragmentProvider::class.java)
                    .createPresenter(it)
        }
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        val everLoggedOut = AccountPrefs.isEverLoggedOut()
        // Labeled block: each return@languageCheck skips the picker. The picker is skipped only
        // when the user never logged out, is logged in or has picked a language, and the locale is
        // not "default_in". In that case englishInLocaleFlag changes only while it is -1: it
        // becomes 1 for "en_in" and 0 otherwise.
        run languageCheck@{
            if (!everLoggedOut
                && (UserSessionManager.getInstance().isLoggedIn || AccountPrefs.isLanguageChecked())
            ) {
                if (!"default_in".equals(
                        LocaleUtils.toLocaleString(AppController.getInstance().locale),
                        true
                    )
                ) {
                    BuzzSPModel.needSelectLanguage.value = true
                    // The flags the pick sets (applyLocale), so a signed-in user's feeds ask the server too.
                    BuzzSPModel.firstSelectLanguage.value = true
                    BuzzSPModel.hasSelectLanguage.value = true
                    val localeFlag = BuzzSPModel.englishInLocaleFlag.value
                    if (localeFlag == null || localeFlag != -1) {
                        return@languageCheck
                    }
                    if ("en_in".equals(
                            LocaleUtils.toLocaleString(AppController.getInstance().locale),
                            true
                        )
                    ) {
                        BuzzSPModel.englishInLocaleFlag.value = 1
                        return@languageCheck
                    }
                    BuzzSPModel.englishInLocaleFlag.value = 0
                    return@languageCheck
                }
            }
            // Reached when the user logged out before, is neither logged in nor has picked, or the
            // locale is "default_in". The picker is shown and everLoggedOut is cleared, so a later logged-in
            // launch takes the locale path above.
            BuzzSPModel.englishInLocaleFlag.value = 0
            SelectLanguageStore.markSelectLanShown()
            BuzzSPModel.needSelectLanguage.value = false
            AccountPrefs.accessor.everLoggedOut.setValue(false)
            // The startup picker is shown on the parent fragmentManager under "select_language",
            // unlike showLanguagePicker, which uses childFragmentManager.
            ServiceRegistry.getFirst(LanguageDialogFactory::class.java)
                .createDialog(
                    false, false, true, ServiceRegistry.getFirst(
                        LocaleSelector::class.java
                    ).getTriggerReason(), 0, false, "home"
                ).show(fragmentManager!!, "select_language")
        }

        // The activity's refresh flag is used once: it is cleared right after the launch, so later
        // creations skip the sync.
        if (BuzzMainActivity.needRefreshOnStart && UserSessionManager.getInstance().isLoggedIn) {
            launch(ThreadPools.commonDispatcher) {
                syncWithFragmentManager()
            }
            BuzzMainActivity.needRefreshOnStart = false
        }

        ServiceRegistry.getFirst(UgEntryCallback::class.java)
            .reportEvent(pageStatistic, this.activity!!)
        // The delayed start: the inviter dialog, the sticker preload and the launch dialogs.
        launch(ThreadPools.commonDispatcher) {
            startupTasks(this)
        }
        val showSearchBarWord = BuzzSPModel.showSearchBarWord.value

        // The search bar word loader runs only when the stored flag is on and an activity is
        // attached. A null loader is skipped.
        if (showSearchBarWord) {
            this@BuzzMainFragment.activity?.apply {
                val provider =
                    ServiceRegistry.getFirst(SearchBarWordProvider::class.java)
                val loader = provider.get(this)
                loader?.load()
            }
        }
    }

    /**
     * Turns a name into an id, then the id into a tab. It returns null if either step finds
     * nothing.
     */
    private fun findTabByTag(layout: FeedTabLayout, tabName: String): FeedTabHolder? {
        val tabId: Int = findTabIdByTag(tabName) ?: return null
        return findTabById(layout, tabId)
    }

    /**
     * The order matters here. Tabs are built and the listener attached before any click, so the
     * first click goes through TabClickHandler. tabsInitialized is set after that click and before
     * a pending event is replayed.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        rootView = view
        avatarView = view.findViewById<SSImageView>(R.id.me)
        updateActive(true)

        invite_contact?.setOnClickListener(InviteContactClickListener(this))
        language_switch?.apply {
            val curLocaleStr = LocaleUtils.toLocaleString(AppController.getInstance().locale)
            val iconRes = LanguageFlagMapper.getFlagResId(curLocaleStr)
            if (iconRes != null) {
                language_switch.setImageResource(iconRes)
            }
            setOnClickListener(LanguageSwitchClickListener(this, this@BuzzMainFragment))
        }

        // Saved state wins. Without it, the controller's stored tab is reopened, except that a Me
        // tab for a logged-out user falls back to index 0.
        currentPosition =
            if (bundle != null) {
                bundle.getInt("extra_data")
            } else if (mainTabController?.getFeedTab()?.holder?.position == tabIdMe
                && !UserSessionManager.getInstance().isLoggedIn
            ) {
                0
            } else {
                mainTabController?.getFeedTab()?.index ?: 0
            }
        // Copied before setupTab runs, because each setupTab ends in selectTab, which overwrites
        // currentPosition with the index of the tab just added.
        val position = currentPosition
        if (isPageViewCreated()) {
            // The count of 4 matches the four setupTab calls below. Only Home gets the refreshing
            // area.
            bottom_tab?.setTotalCount(4)
            setupTab(tabIdHome, true, true)
            setupTab(tabIdTopic, false, true)
            setupTab(tabIdNotification, false, true)
            setupTab(tabIdMe, false, true)
            bottom_tab.listener = tabClickListener

            // When an event is pending, the default click is skipped, so only the event's tab ends
            // up selected.
            if (pendingSelectTabEvent == null) {
                val tab = bottom_tab.getTab(position)
                bottom_tab.onClick(tab.itemView)
            }

            tabsInitialized = true
            // Replays the pending event once, now that tabsInitialized is true, and removes the
            // sticky copy from EventBus so a later registration does not receive it again.
            pendingSelectTabEvent?.apply {
                selectTabByEvent(this)
                EventBus.getDefault().removeStickyEvent(pendingSelectTabEvent)
            }

            ServiceRegistry.getFirst(DeviceListenerRegistry::class.java).register(eventListener)
            // Both observers follow this fragment's view lifecycle and stop when the view is destroyed.
            notificationViewModel?.getUnreadCountLiveData()?.observe(
                viewLifecycleOwner,
                NotificationObserver()
            )
            notificationViewModel?.getImMessageLiveData()?.observe(
                viewLifecycleOwner,
                ImMessageObserver()
            )
        }
        // Registered even when isPageViewCreated is false. onDestroyView removes it.
        AppController.getInstance().addRefreshCallback(this)

        ServiceRegistry.getFirst(UgTaskService::class.java)
        notificationViewModel?.start()

        // Fetches the one-key follow list off the main thread once per view creation.
        launch(ThreadPools.commonDispatcher) {
            oneKeyFollowService.fetchFollowList(0, 0)
        }
    }

    /**
     * Walks every tab index and returns the first tab whose holder position equals the id, or null
     * when none does.
     */
    fun findTabById(layout: FeedTabLayout, tabId: Int): FeedTabHolder? {
        return (0 until layout.tabCount)
            .map { bottom_tab.getTab(it) }
            .firstOrNull { it.holder.position == tabId }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // The tag is the pending tab's id as a string, matching the holder text set in setupTab.
        // The result goes only to that child fragment.
        val fragment = this.childFragmentManager.findFragmentByTag((pendingTab?.holder?.position).toString())
        fragment?.onActivityResult(requestCode, resultCode, intent)
        ServiceRegistry.getFirst(
            InAppUpdateService::class.java
        )
    }

    /**
     * An existing fragment is shown or hidden. A missing one is added under the holder text tag
     * only when showing. Hiding one that was never added needs no transaction, so null is
     * returned. The factory runs only in the add case, so each tab's fragment is built on its
     * first show.
     */
    private fun beginTabTransaction(
        holder: FeedTabViewHolder,
        show: Boolean,
        factory: () -> Fragment
    ): FragmentTransaction? {
        val fragment = this.childFragmentManager.findFragmentByTag(holder.text)
        if (fragment != null) {
            return if (show) this.childFragmentManager.beginTransaction().show(fragment)
            else this.childFragmentManager.beginTransaction().hide(fragment)
        } else if (show) {
            return this.childFragmentManager.beginTransaction()
                .add(
                    R.id.container, factory.invoke(), holder.text
                )
        }
        return null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.ns, group, false)

        // Checks that the inflated layout has both the root view and the bottom tab, and reports
        // through ViewCheckUtils if either is missing. The view is returned either way.
        if (view != null) {
            val hasRootView: Boolean = view.findViewById<View>(R.id.buzz_main_root_view) != null
            val hasBottomTab: Boolean = view.findViewById<View>(R.id.bottom_tab) != null
            if (!hasRootView || !hasBottomTab) {
                ViewCheckUtils.onViewMissing(view, "buzz_main_fragment")
            }
        }

        return view
    }

    /**
     * Appends a tab to bottom_tab and wires a new holder to the item view's icon, text and badge
     * views. holder.text becomes the id string, which later serves as the child fragment tag.
     * Labels appear only when bottomTabAddText is on. The closing selectTab(false) puts each new
     * tab into its unselected icon state.
     */
    private fun setupTab(tabId: Int, showRefreshing: Boolean, clickable: Boolean) {
        val layout: FeedTabLayout? = bottom_tab
        if (layout != null) {
            val tab = layout.addTab()
            tab.itemView.id = tabId
            val holder = FeedTabViewHolder(true)
            holder.position = tabId
            holder.iconContainer = tab.itemView as ViewGroup
            holder.icon = tab.itemView.iconView as ImageView
            holder.textView = tab.itemView.textView
            if (BuzzSPModel.bottomTabAddText.value) {
                val tabText = tab.itemView.textView
                if (tabId == tabIdHome) {
                    tabText.text = context?.resources?.getString(R.string.fl)
                    startTextMarquee(tabText)
                } else if (tabId == tabIdTopic) {
                    tabText.text = context?.resources?.getString(R.string.fh)
                    startTextMarquee(tabText)
                } else if (tabId == tabIdNotification) {
                    tabText.text = context?.resources?.getString(R.string.g1)
                    startTextMarquee(tabText)
                } else if (tabId == tabIdMe) {
                    tabText.text = context?.resources?.getString(R.string.fo)
                    startTextMarquee(tabText)
                } else if (tabId == tabIdTask) {
                    tabText.text = context?.resources?.getString(R.string.fc)
                    startTextMarquee(tabText)
                }
                holder.textView.visibility = View.VISIBLE
            } else {
                holder.textView.visibility = View.GONE
            }
            holder.msgView = tab.itemView.msgBadgeView
            holder.dotView = tab.itemView.dotBadgeView as ImageView

            // The refreshing container is set up and made visible only for tabs created with
            // showRefreshing, which here is Home alone.
            if (showRefreshing) {
                holder.refreshingContainer = tab.itemView.refreshingStub
                holder.refreshingContainer.visibility = View.VISIBLE
            }

            holder.text = tabId.toString()
            tab.holder = holder
            selectTab(tab, false)
        }
    }

    override fun fillEventParams(extraData: EventParams) {
    }

    inner class InviteContactClickListener(private val fragment: BuzzMainFragment) :
        View.OnClickListener {
        // The invite page is opened by InviteClickListener, which also clears the badge and reports
        // the click.
        override fun onClick(v: View) {
            InviteClickListener(fragment).onClick(v)
        }
    }

    private inner class LanguageSwitchClickListener(
        var anchorView: View,
        var fragment: BuzzMainFragment
    ) :
        View.OnClickListener {

        /**
         * Opens the picker anchored at the language switch view, always with index 0.
         */
        override fun onClick(view: View) {
            fragment.showLanguagePicker(anchorView, 0)
        }
    }
}

/*
 * Shows a user's profile page: a header, a collapsing title bar and a pager of feed tabs, with a
 * status view that replaces the content while loading, after an error, or for a blocked or banned
 * profile. A load starts in loadProfile, which refreshes another user's profile directly or asks
 * for login first when the profile is the user's own. The holder then emits a result with a
 * status, and the profileLiveData observer set up in onViewCreated uses that status to rebind the
 * header, the tabs or both. bindTabs fills topTabs and the pager adapter, which builds each tab's
 * feed fragment through FeedFragmentFactory2 or reuses one already in the child FragmentManager.
 * EventBus handlers adjust post and follow counts or trigger reloads. onCreate must run first,
 * because it reads the user id and flags from the arguments that the view setup and the first load
 * depend on.
 */
package com.ss.android.buzz.profile

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.buzz.share.lite.R
import com.bytedance.i18n.android.impression.service.ImpressionServiceProvider
import com.bytedance.i18n.business.framework.init.service.FragmentFilter
import com.bytedance.i18n.business.framework.init.service.NavigationController
import com.bytedance.i18n.business.service.feed.FeedType
import com.bytedance.i18n.business.service.feed.factory.FeedFragmentFactory2
import com.bytedance.i18n.business.service.feed2.FeedFragmentHelper
import com.bytedance.i18n.business.subscribe.service.SubscribeServiceHolder
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.android.material.appbar.AppBarLayout
import com.ss.android.application.app.core.CommandSender
import com.ss.android.application.social.account.business.model.AccountParams
import com.ss.android.application.social.account.business.view.LoginResultCallback
import com.ss.android.application.social.account.manager.AccountManager2
import com.ss.android.bean.nativeprofile.TopTab
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.BuzzEventParams
import com.ss.android.buzz.event.putLongParam
import com.ss.android.buzz.event.putStringParam
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.eventbus.DeleteEvent
import com.ss.android.buzz.eventbus.FeedUpdateEvent
import com.ss.android.buzz.eventbus.FollowEvent
import com.ss.android.buzz.eventbus.ItemSelectEvent
import com.ss.android.buzz.eventbus.LocalDataEvent
import com.ss.android.buzz.eventbus.ProfileEvent
import com.ss.android.buzz.eventbus.TabEvent
import com.ss.android.buzz.feed.component.follow.FollowCache
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.nativeprofile.ProfileEventListener
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.buzz.profile.header.BuzzProfileHeaderView
import com.ss.android.buzz.profile.header.adapter.ProfileIconViewHolder
import com.ss.android.buzz.profile.header.isSelf
import com.ss.android.buzz.profile.header.view.BuzzProfileEntranceIconView
import com.ss.android.buzz.profile.header.view.BuzzProfileFollowInfoView
import com.ss.android.buzz.profile.helper.ProfileIconController
import com.ss.android.buzz.profile.helper.filterIcon
import com.ss.android.buzz.profile.helper.getTabIndex
import com.ss.android.buzz.profile.helper.setCurrentTabByIndex
import com.ss.android.buzz.profile.title.BuzzProfileTitlePresenter
import com.ss.android.buzz.profile.view.status.BuzzProfilePageStatusPresenter
import com.ss.android.buzz.profile.view.status.BuzzProfilePageStatusView
import com.ss.android.buzz.repost.RepostHelper
import com.ss.android.buzz.device.Payload
import com.ss.android.buzz.profile2.ShareHelper
import com.ss.android.buzz.ug.callback2.UgEntryCallback
import com.ss.android.detailaction.ActionHelper
import com.ss.android.config.AppEnvironment
import com.ss.android.framework.live.impression.reportEvent
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.helolayer.key.KeySupplier
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.uilib.base.page.VisibilityListener
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.app.CountFormatter
import com.ss.android.utils.app.AppLocaleManager
import kotlinx.android.synthetic.main.g9.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

/**
 * Profile page fragment. It also acts as its own login callback, visibility listener and EventBus
 * subscriber, and onViewCreated registers all three.
 */
class BuzzNativeProfileFragment : BaseBuzzFragment(), LoginResultCallback, INativeProfileFragment, KeySupplier,
    VisibilityListener {
    /**
     * Tabs currently shown, in pager order. bindTabs rewrites this list and copies it into the
     * adapter's own tabs list, and the tab-wide loops in the event handlers iterate over it.
     */
    var topTabs: MutableList<TopTab> = ArrayList()
    /**
     * Source of the profile, recommend-follow and icon-widget LiveData. Each loadProfile call
     * passes a status, and the profile observer branches on the status of every result it
     * receives.
     */
    private val holder = BuzzProfileViewModel()
    private val userService: ActionHelper = ServiceRegistry.getFirst(ActionHelper::class.java)
    private val appSettings: AppEnvironment = ServiceRegistry.getFirst(AppEnvironment::class.java)
    /**
     * Ensures the ProfileEvent statistic is sent only once per fragment instance, on the first
     * result that carries a profile of another user.
     */
    private var isFirstShow = true
    private var statusPresenter = BuzzProfilePageStatusPresenter()
    private var titleViewPresenter: BuzzProfileTitlePresenter? = null
    private var logPb: String? = null
    private var hasExtraAction: Boolean = false
    private var fromParam: String? = null
    private var loadingDialog: AlertDialog? = null
    /**
     * Id of the profile being shown. onCreate reads it from the arguments, where a missing value
     * gives 0. loadProfile, updateHeader and updateFeed replace it, and loadProfile may swap it
     * for the logged-in account's id.
     */
    private var userId: Long = 0L
    /**
     * True when userId is the current account. It is recomputed in onCreate, loadProfile and
     * onLoginResult, and it gates the delete, review and first-show handlers.
     */
    private var isSelfProfile = false
    /**
     * Created lazily by bindTabs. loadProfile sets it to null after removing the old tab
     * fragments, so the next bindTabs builds a new one for the new user.
     */
    private var pagerAdapter: ProfilePagerAdapter? = null
    private var isProfileTab = false
    private var retryCallback: (() -> Unit)? = null
    private var viewModel: ProfileViewModel? = null
    /**
     * Together with isVisibleToUser, it lets onResume report page entry only until updateActive
     * has been called.
     */
    private var isInitialLoad = true
    /**
     * Time in milliseconds when fullRefresh started. While it is 0, reportStayDuration sends
     * nothing.
     */
    private var refreshStartTime: Long = 0
    private var enterFrom: String? = null
    /**
     * One-shot flag that only onResume reads and clears. The parameter of onVisibilityChanged has
     * the same name but does not touch this field.
     */
    private var isVisibleToUser = true

    override fun getLayerPath(): String {
        return "ProfileFragment"
    }

    fun reloadProfile() {
        loadProfile(userId)
    }

    override fun asFragment(): Fragment = this

    /**
     * Evaluates to false, not true, when the tab strip view is not available, because a null
     * current tab never equals 0.
     */
    override fun isOnFirstTab(): Boolean = profile_sliding_tabs?.getCurrentTab() == 0

    /**
     * Refreshes every tab with refreshAll set. refreshTab passes that flag on as the followed
     * field of the ProfileEvent.
     */
    override fun refreshAllTabs() {
        for (item in topTabs) {
            refreshTab(item.id, refreshAll = true)
        }
    }

    /**
     * Moves the app bar back to offset 0, which fully expands it. This only works when the layout
     * uses an AppBarLayout.Behavior; with any other behavior, nothing changes.
     */
    override fun resetAppBarOffset() {
        val layoutParams = profile_app_bar_layout.layoutParams
        val behavior = (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior
        if (behavior is AppBarLayout.Behavior) {
            behavior.setTopAndBottomOffset(0)
        }
    }

    /**
     * Reacts to the app bar collapsing. It toggles pull-to-refresh, fades the title bar and
     * refreshes the entrance icons in the header.
     */
    inner class AppBarOffsetListener : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            if (!isPageViewCreated()) {
                return
            }
            // The vertical offset is 0 when the app bar is fully expanded and negative while it
            // collapses, so pull-to-refresh works only at the top. The switch is skipped during a
            // refresh so that a running spinner is not cut off.
            if (!profile_swipe_layout.isRefreshing) {
                profile_swipe_layout.isEnabled = verticalOffset >= 0
            }
            val appBarHeight = profile_app_bar_layout.height
            val titleHeight = profile_title_bar.height
            val tabHeight = profile_sliding_tabs.height
            titleViewPresenter?.run {
                val titleBarView = titleView
                if (titleBarView != null) {
                    val context = titleBarView.context ?: return@run
                    val offset = abs(verticalOffset)
                    // The title fades in over the first 77dp of scrolling. For example, if 77dp is
                    // 231px, an offset of -115 gives an alpha of about 0.5. The value is not
                    // clamped here, so an offset of -462 passes 2.0 on to the presenter.
                    val scrollDp = ScreenUtils.dpToPx(context, 77).toInt()
                    var alpha: Float
                    if (scrollDp > 0) {
                        alpha = if (offset > 0) offset / scrollDp.toFloat() else 0f
                        alpha = abs(alpha)
                        onOffsetChanged(alpha, abs(verticalOffset))
                    } else {
                        // A scroll distance of 0 would divide by zero, so the title is shown fully
                        // opaque instead.
                        onOffsetChanged(1.0f, abs(verticalOffset))
                    }
                }
            }

            // findViewHolderForAdapterPosition gives null for icons that are not laid out, so only
            // bound entrance icon views are refreshed on each offset change.
            profile_header_container?.profileHelper?.let { helper ->
                helper.adapter.items.forEachIndexed { index, _ ->
                    val vh = helper.recyclerView.findViewHolderForAdapterPosition(index)
                    if (vh is ProfileIconViewHolder) {
                        (vh.iconView as? BuzzProfileEntranceIconView)?.refresh()
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Pager adapter that maps each TopTab id to a feed fragment type. bindTabs replaces its tabs
     * list and then calls notifyDataSetChanged.
     */
    inner class ProfilePagerAdapter(
        val pagerId: Int,
        val eventParams: EventParams,
        val fm: FragmentManager
    ) :
            FragmentPagerAdapter(fm) {
        var tabs: MutableList<TopTab> = mutableListOf<TopTab>()
        override fun getItem(position: Int): Fragment {
            var result: Fragment? = null
            // The tag has the same form FragmentPagerAdapter uses for the fragments it adds, and
            // the default item id equals the position. A fragment that the pager has already added
            // is therefore returned instead of built a second time, which is also how
            // getTabFragment reaches the live tab.
            val tag = "android:switcher:$pagerId:$position"
            result = fm.findFragmentByTag(tag)
            if (result != null) {
                return result
            }
            val tab = tabs.getOrNull(position)
            // When arguments exist, the keys below are written into this fragment's own arguments
            // Bundle rather than into a new one. The profile put there is null if no result has
            // arrived yet.
            var profileInfoBundle = arguments ?: Bundle()
            try {
                // The "saved", "post" and "album" tabs also get the user id as category_parameter.
                // The "forum" tab only gets the profile.
                result = when (tab?.id) {
                    "saved" -> {
                        val fragmentFactory = ServiceRegistry.getFirst(FeedFragmentFactory2::class.java)
                        profileInfoBundle.putString(
                            "category_parameter",
                            userId.toString()
                        )
                        profileInfoBundle.putParcelable(
                            "profileInfoModel",
                            holder.profileLiveData.value?.profile
                        )
                        fragmentFactory.createFragment(eventParams, profileInfoBundle, tag, FeedType.SAVED_FEED)
                    }
                    "post" -> {
                        val fragmentFactory = ServiceRegistry.getFirst(FeedFragmentFactory2::class.java)
                        profileInfoBundle.putString(
                            "category_parameter",
                            userId.toString()
                        )
                        profileInfoBundle.putParcelable(
                            "profileInfoModel",
                            holder.profileLiveData.value?.profile
                        )
                        fragmentFactory.createFragment(eventParams, profileInfoBundle, tag, FeedType.POST_FEED)
                    }
                    "album" -> {
                        val fragmentFactory = ServiceRegistry.getFirst(FeedFragmentFactory2::class.java)
                        profileInfoBundle.putString(
                            "category_parameter",
                            userId.toString()
                        )
                        profileInfoBundle.putParcelable(
                            "profileInfoModel",
                            holder.profileLiveData.value?.profile
                        )
                        fragmentFactory.createFragment(eventParams, profileInfoBundle, tag, FeedType.GALLERY_FEED)
                    }
                    "forum" -> {
                        val fragmentFactory = ServiceRegistry.getFirst(FeedFragmentFactory2::class.java)
                        profileInfoBundle.putParcelable(
                            "profileInfoModel",
                            holder.profileLiveData.value?.profile
                        )
                        fragmentFactory.createFragment(eventParams, profileInfoBundle, tag, FeedType.GROUP_FEED)
                    }
                    else -> {
                        // An unknown id, or a position past the end of tabs (which gives a null
                        // tab), lands here. The exception is reported and a blank Fragment is
                        // returned, so the pager is never given null.
                        throw Exception("Unknown Tab!")
                    }
                }
            } catch (e: Exception) {
                ExceptionReporter.reportException(e)
            }
            return result ?: Fragment()
        }

        override fun getCount(): Int {
            return tabs.size
        }
    }

    /**
     * Reloads with JUST_MODIFY_HEADER, so the observer rebinds only the header and title. No
     * spinner is shown and no load time is recorded.
     */
    override fun updateHeader(uid: Long) {
        userId = uid
        holder.loadProfile(uid, BuzzProfileHolder.Status.JUST_MODIFY_HEADER)
    }

    /**
     * Reloads with JUST_MODIFY_FEED, so the observer rebinds only the tabs and the shared view
     * model.
     */
    override fun updateFeed(uid: Long) {
        userId = uid
        holder.loadProfile(uid, BuzzProfileHolder.Status.JUST_MODIFY_FEED)
    }

    /**
     * Shows the spinner and records the start time for reportStayDuration. The observer stops the
     * spinner for every status it receives.
     */
    fun fullRefresh(uid: Long) {
        profile_swipe_layout?.isRefreshing = true
        refreshStartTime = System.currentTimeMillis()
        holder.loadProfile(uid, BuzzProfileHolder.Status.FULL_REFRESH)
    }

    /**
     * Sends the elapsed load time and a success flag. For example, a refresh started at 1000 ms
     * that binds at 1800 ms reports 800 ms with flag 1. Nothing is sent if no fullRefresh has run.
     */
    fun reportStayDuration(success: Boolean) {
        if (refreshStartTime > 0) {
            BuzzStatEvents.ProfilePageLoadEvent(
                System.currentTimeMillis() - refreshStartTime,
                if (success) 1 else 0
            ).sendEvent()
        }
    }

    /**
     * Must be set before onViewCreated, because the callback is handed to the title presenter only
     * there.
     */
    override fun setRetryCallback(callback: (() -> Unit)?) {
        retryCallback = callback
    }

    /**
     * Clearing isInitialLoad stops onResume from reporting page entry again.
     */
    fun updateActive(isActive: Boolean) {
        isInitialLoad = false
    }

    /**
     * Runs in a coroutine and does nothing when the fragment has no context or activity. Another
     * user's profile is refreshed at once. For the own profile, login is shown and awaited first.
     * A successful login refreshes the logged-in account's profile, and a failed one switches to
     * the General tab.
     */
    fun loadProfile(userId: Long) {
        launch {
            val ctx = context ?: return@launch
            val activity = ctx.getActivity() ?: return@launch

            // Stored before the self check, so the event handlers use the requested id even when
            // the login path is still pending.
            this@BuzzNativeProfileFragment.userId = userId
            isSelfProfile = AccountServiceHolder.accountService.isCurrentUser(userId)
            if (!isSelfProfile) {
                // 访问他人主页
                fullRefresh(userId)
                return@launch
            }

            val result = AccountServiceHolder.accountService.showLogin(
                activity,
                "buzz_native_profile"
            ).await()
            if (result) {
                var uid = userId
                if (uid != AccountServiceHolder.accountService.userId) {
                    // 当前订阅的Uid 不是自己的uid
                    uid = AccountServiceHolder.accountService.userId
                    this@BuzzNativeProfileFragment.userId = uid
                    // 移除原有的Fragment
                    pagerAdapter?.also {
                        // Each fragment is removed in its own transaction. Otherwise the adapter's
                        // tag lookup would return the previous user's tab fragments for the new
                        // id.
                        for (item in it.fm.fragments) {
                            it.fm.beginTransaction()
                                .remove(item).commit()
                        }
                    }
                    pagerAdapter = null
                }
                fullRefresh(uid)
            } else {
                // 没登陆就切换到 General 页
                EventBus.getDefault().post(TabEvent("General"))
            }
        }
    }

    /**
     * Sends command 1 with "profile" when the page is hidden, and makes the header tips follow the
     * page's visibility.
     */
    override fun onVisibilityChanged(isVisibleToUser: Boolean) {
        super.onVisibilityChanged(isVisibleToUser)
        if (!isVisibleToUser) {
            CommandSender.sendCommand(1, "profile")
        }
        profile_header_container?.profileHelper?.setTipsVisible(isVisibleToUser)
    }

    /**
     * The header's show state follows pause and resume.
     */
    override fun onPause() {
        super.onPause()
        profile_header_container?.setShowState(false)
    }

    override fun onResume() {
        super.onResume()
        profile_header_container?.setShowState(true)
        // Page entry is reported at most once: on the first resume of another user's profile,
        // before updateActive has run. Setting the flag to false blocks any repeat.
        if (isInitialLoad && isVisibleToUser && !isSelfProfile) {
            isVisibleToUser = false
            reportPageEnter(false)
        }
    }

    /**
     * Builds the presenters, wires the listeners, scopes the view models and attaches the
     * observers, then starts the first load and registers for events and login results.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // retryCallback is read only here, so a callback set later never reaches the title
        // presenter.
        titleViewPresenter =
            BuzzProfileTitlePresenter(
                this@BuzzNativeProfileFragment,
                BuzzSPModel.updateDialogShow.value,
                onActionCallback = retryCallback
            )
        profile_header_container.titleViewPresenter = titleViewPresenter
        statusPresenter.statusView = this.view?.findViewById<BuzzProfilePageStatusView>(R.id.page_status)
        statusPresenter.statusView?.apply {
            presenter = statusPresenter
        }
        // Without a network connection, the retry shows a toast and stops the spinner instead of
        // loading.
        statusPresenter.onRetryClick = {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                activity?.apply {
                    ToastUtils.showText(
                        resources.getString(R.string.avg), Toast.LENGTH_SHORT
                    )
                }
                profile_swipe_layout.isRefreshing = false
            } else {
                reloadProfile()
            }
        }
        // Hides the content until the first profile result arrives.
        setPageStatus(BuzzProfilePageStatusView.Status.START_STATE, null)
        titleViewPresenter?.apply presenter@{
            // isBound is true only when the app channel is "gp".
            isBound = "gp" == appSettings.channel
            titleView = profile_title_bar
            titleView?.apply {
                setPresenter(this@presenter)
                lifecycleOwner = this@presenter.lifecycleOwner
                badgeShow = this@presenter.isCompact
                isGPChannel = this@presenter.isBound
                // Starts the title at full alpha with offset 0, matching an expanded app bar.
                this@presenter.onOffsetChanged(1f, 0)
            }
        }
        if (titleViewPresenter != null) {
            titleViewPresenter!!.statistics = eventParams
        }

        profile_app_bar_layout.addOnOffsetChangedListener(AppBarOffsetListener())

        profile_header_container.setEventParamHelper(eventParams)

        profile_header_container.apply {
            // The icon controller is bound to the icon_widget RecyclerView. AppBarOffsetListener
            // and the icon observer reach it through profileHelper.
            profileHelper = ProfileIconController(
                context,
                findViewById<RecyclerView>(R.id.icon_widget)!!,
                pageStatistic
            )
        }

        // Each request passes a fixed 27 and ignores the cursor argument.
        profile_header_container.setGetRecommendListener(object : BuzzProfileHeaderView.ProfileEventListener {
            override fun onProfileEvent(uid: Long, cursor: Long) {
                holder.loadRecommendFollow(uid, 27L)
            }
        })

        // The swipe layout scales the header's scale view while pulling, and the spinner stops
        // 88dp down.
        profile_swipe_layout.setScaleView(profile_header_container.scaleView)
        profile_swipe_layout.setSize(1)
        context?.let {
            profile_swipe_layout.setProgressViewEndTarget(false, ScreenUtils.dpToPx(it, 88).toInt())
        }

        profile_swipe_layout.setOnRefreshListener { // 刷新无网络判断
            if (!NetworkUtils.isNetworkAvailable(context)) {
                activity?.apply {
                    ToastUtils.showText(
                        resources.getString(R.string.avg), Toast.LENGTH_SHORT
                    )
                }
                profile_swipe_layout.isRefreshing = false
                return@setOnRefreshListener
            }
            // Publishes true on the activity-scoped ProfileViewModel before reloading.
            viewModel?.refreshEvent?.value = true
            reloadProfile()
        }
        // Marks view_tab as "mine" and asks UgEntryCallback to show a banner. fromParam already
        // falls back to "unknown" in onCreate.
        if (hasExtraAction) {
            var action = fromParam
            pageStatistic.putString("view_tab", "mine", false)
            activity?.apply {
                ServiceRegistry.getFirst(UgEntryCallback::class.java).tryShowBanner(
                    supportFragmentManager,
                    "",
                    action ?: "unknown",
                    pageStatistic
                )
            }
        }
        var viewModelFactory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return if (modelClass.isInstance(BuzzProfileViewModel::class)) {
                    (holder as T)
                } else {
                    (modelClass.newInstance() as T)
                }
            }
        }
        ViewModelProviders.of(this, viewModelFactory)
        // Scoped to the activity, so the same ProfileViewModel instance is returned to anything
        // else that asks for it from this activity.
        activity?.apply {
            viewModel = ViewModelProviders.of(this).get(
                ProfileViewModel::class.java
            )
        }

        // Only a non-empty recommendation list reaches the header. A null or empty one keeps what
        // the header already shows.
        holder.recommendFollowLiveData.observe(this, Observer {
            if (it != null && it.followRecommendsList != null && it.followRecommendsList.isNotEmpty()) profile_header_container.setRecommendFollowData(
                it
            )
        })
        holder.profileLiveData.observe(this, Observer {
            when (it.status) {
                // With a profile, a blocked profile shows NO_USER_STATE, a userStatus of 0 shows
                // BANNED_STATE, and anything else binds the page. Blocked is checked first, so a
                // profile that is both blocked and banned shows NO_USER_STATE. A null profile only
                // stops the spinner.
                BuzzProfileHolder.Status.FULL_REFRESH -> {
                    profile_swipe_layout.isRefreshing = false
                    val profileInfo = it.profile
                    if (profileInfo != null) {
                        when {
                            profileInfo.isBlocked -> {
                                setPageStatus(
                                    BuzzProfilePageStatusView.Status.NO_USER_STATE,
                                    profileInfo
                                )
                            }
                            profileInfo.userStatus == 0 -> {
                                setPageStatus(
                                    BuzzProfilePageStatusView.Status.BANNED_STATE,
                                    profileInfo
                                )
                            }
                            else -> {
                                setPageStatus(BuzzProfilePageStatusView.Status.CONTENT_STATE, profileInfo)
                                updateTitle(profileInfo)
                                bindHeader(profileInfo)
                                bindTabs(profileInfo)
                                // A profile that is broadcasting live also reports an avatar
                                // impression with its media and room ids.
                                if (profileInfo.isBroadcastingLive) {
                                    ServiceRegistry.getFirst(ImpressionServiceProvider::class.java).impressionTracker.reportEvent(
                                        "homepage",
                                        "avatar",
                                        profileInfo.mediaId,
                                        profileInfo.liveRoomId
                                    )
                                }
                            }
                        }
                        // The shared view model gets the profile and guidance list in all three
                        // branches, including the blocked and banned states.
                        viewModel?.profile?.value = profileInfo

                        viewModel?.guideTasks?.value = profileInfo.guidanceList
                    }
                }
                BuzzProfileHolder.Status.JUST_MODIFY_HEADER -> {
                    profile_swipe_layout.isRefreshing = false
                    val profileInfo = it.profile
                    if (profileInfo != null) {
                        bindHeader(profileInfo)
                        updateTitle(profileInfo)
                    }
                }
                BuzzProfileHolder.Status.JUST_MODIFY_FEED -> {
                    profile_swipe_layout.isRefreshing = false
                    val profileInfo = it.profile
                    if (profileInfo != null) {
                        bindTabs(profileInfo)
                        viewModel?.profile?.value = profileInfo

                        viewModel?.guideTasks?.value = profileInfo.guidanceList
                    }
                }
                // A network error records a failed load and shows the error state. A cancel keeps
                // whatever is on screen.
                BuzzProfileHolder.Status.NET_ERROR -> {
                    reportStayDuration(false)
                    profile_swipe_layout.isRefreshing = false
                    setPageStatus(BuzzProfilePageStatusView.Status.ERROR_STATE, null)
                }
                BuzzProfileHolder.Status.NET_CANCEL -> {
                    reportStayDuration(false)
                    profile_swipe_layout.isRefreshing = false
                }
                else -> {
                    profile_swipe_layout.isRefreshing = false
                }
            }

            // 看他人主页才会上报这个事件
            if (isFirstShow && !isSelfProfile && it.profile != null) {
                val event = BuzzStatEvents.ProfileEvent()
                event.combineJsonObjectV3(it.profile?.logExtra)
                EventReporter.report(event)
                isFirstShow = false
            }
        })

        // Icons load only when the header, its profile and its helper all exist. Otherwise the
        // model is dropped and nothing is loaded.
        holder.iconWidgetLiveData.observe(this, Observer { model ->
            if (model == null) {
                return@Observer
            }
            val header = profile_header_container ?: return@Observer
            val data = header.profile ?: return@Observer
            val helper = header.profileHelper ?: return@Observer
            helper.widgetModel = model
            // The model's own list is used when present, and the icons are otherwise built from
            // the header's profile.
            val iconList = model.iconList ?: helper.buildProfileIcons(data)
            var icons = iconList?.filterIcon()
            // A null list, or one that filterIcon empties, falls back to the default icons.
            if (icons == null || icons.isEmpty()) {
                icons = helper.buildProfileIcons(data)
            }
            // 超过 8 个时只保留 7 个并追加“更多”入口
            if (icons.size > 8) {
                icons = icons.take(7) + BuzzProfileIconModel(
                    -1,
                    "more",
                    helper.context.resources.getString(R.string.nn),
                    url = null,
                    iconResId = R.drawable.y3
                )
            }
            helper.loadIcons(icons)
        })

        // Runs after the observers are attached, so the first result is bound.
        reloadProfile()

        // EventBus rejects registering the same subscriber twice, and onViewCreated can run again
        // after onDestroyView on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Removing before adding keeps at most one login-callback registration.
        AccountManager2.getInstance().removeLoginResultCallback(this)
        AccountManager2.getInstance().addLoginResultCallback(this)
        registerVisibilityListener(this@BuzzNativeProfileFragment, false)
    }

    fun updateTitle(profile: BuzzProfile) {
        titleViewPresenter?.updateProfile(profile, isProfileTab)
    }

    /**
     * Moves the followings count by one and never lets it drop below 0. For example, an unfollow
     * at count 0 gives -1, which is clamped to 0. The header's profile is updated when present,
     * and the label is always updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowEvent(event: FollowEvent) {
        var followInfoView =
            profile_header_container.findViewById<BuzzProfileFollowInfoView>(R.id.fl_profile_following)!!
        var oldCount = (followInfoView.profile?.forumFollowingsCount ?: 0L)
        var newCount: Long = if (event.followed) {
            oldCount + 1
        } else {
            oldCount - 1
        }
        if (newCount < 0) {
            newCount = 0
        }
        if (followInfoView.profile != null) {
            followInfoView.profile?.forumFollowingsCount = newCount
        }
        followInfoView.setTopicsCount(newCount)
    }

    /**
     * Goes through the adapter's getItem, which returns the tagged fragment when the pager has one
     * and otherwise builds a new, unattached one. Returns null before the view exists or when the
     * result is not a BaseBuzzFragment.
     */
    fun getTabFragment(index: Int): BaseBuzzFragment? {
        if (!isPageViewCreated()) {
            return null
        }
        return (profile_viewpager?.adapter as ProfilePagerAdapter?)?.getItem(index) as? BaseBuzzFragment
    }

    /**
     * Forwards the hidden state to the tab that is currently shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isPageViewCreated()) {
            getTabFragment(profile_viewpager.currentItem)?.onHiddenChanged(hidden)
        }
    }

    /**
     * Acts only on the own profile. It refreshes the "post" tab with the current profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReviewPass(event: Payload) {
        if (!isSelfProfile) {
            return
        }
        refreshTab("post", holder.profileLiveData.value?.profile)
    }

    /**
     * Rebuilds the tab titles, appending the compact post count to the "post" tab only. A negative
     * count is shown as 0. Without a view, pager or adapter, the state is reported with a stack
     * trace and the method returns.
     */
    private fun updateTabTitles(topTabs: MutableList<TopTab>, count: Long) {
        var postCount = count
        if (postCount < 0) {
            postCount = 0
        }

        if (!isPageViewCreated() || profile_viewpager == null || pagerAdapter == null) {
            ExceptionReporter.reportException(
                Exception(
                    "nativeprofile exception: viewpager=${profile_viewpager}, adapter=${pagerAdapter} \n${Log.getStackTraceString(
                        Throwable()
                    )}"
                )
            )
            return
        }
        val ttab = topTabs.map {
            when {
                it.id == "post" -> "${it.showName} ${CountFormatter.formatCompact(context,
                    postCount, AppLocaleManager.getInstance().locale)}"
                else -> it.showName
            }
        }
        if (profile_viewpager!!.adapter == null) {
            if (pagerAdapter == null) {
                pagerAdapter =
                    ProfilePagerAdapter(profile_viewpager!!.id, eventParams, childFragmentManager)
            }
            profile_viewpager!!.adapter = pagerAdapter
        }
        // Tab padding is 16 for a single tab and 5 otherwise.
        profile_sliding_tabs.setViewPager(profile_viewpager!!, ttab)
        if (topTabs.size == 1) {
            profile_sliding_tabs.setTabPadding(16f)
        } else {
            profile_sliding_tabs.setTabPadding(5f)
        }
    }

    /**
     * Binding a header counts as a successful load for the duration statistic. For the own profile
     * it also requests the icon widget, which the icon observer then turns into icons.
     */
    fun bindHeader(profile: BuzzProfile) {
        reportStayDuration(true)
        if (profile.isSelf()) {
            holder.loadIconWidget()
        }

        profile_header_container.transitionRoot = profile_content_view
        profile_header_container.profile = profile
        profile_header_container.refresh()
    }

    /**
     * Sends a refresh only to tab fragments that implement ProfileEventListener. Without a
     * profile, the event uses the page's userId, and refreshAll travels as followed.
     */
    private fun refreshTab(
        tabName: String,
        profile: BuzzProfile? = null,
        refreshAll: Boolean = false
    ) {
        val fragment = getTabFragment(getTabIndex(tabName)) as? ProfileEventListener
        if (fragment != null) {
            val uid = profile?.userId ?: userId
            fragment.onRefreshEvent(
                ProfileEvent(uid, true, tabName, profile = profile, followed = refreshAll)
            )
        }
    }

    /**
     * The tabs the server sent are replaced when there are none or when the profile is the user's
     * own. The own profile then shows only "saved", and another user with no tabs gets "post" and
     * "album". For example, an own profile that arrives with post and album tabs ends up with just
     * saved.
     */
    fun bindTabs(profile: BuzzProfile) {
        var tabs = profile.topTabs ?: mutableListOf()
        if (tabs.isEmpty() || AccountServiceHolder.accountService.isCurrentUser(userId)) {
            tabs.clear()
            var tabList = mutableListOf<TopTab>()
            val postTab = TopTab()
            postTab.id = "post"
            postTab.showName = resources.getString(R.string.aq4)
            postTab.setIsDefault(true)
            val topTab = TopTab()
            topTab.id = "album"
            topTab.showName = resources.getString(R.string.akl)
            val savedTab = TopTab()
            savedTab.id = "saved"
            savedTab.showName = resources.getString(R.string.ako)
            if (AccountServiceHolder.accountService.isCurrentUser(userId)) {
                tabList.add(savedTab)
            } else {
                tabList.add(postTab)
                tabList.add(topTab)
            }
            tabs.addAll(tabList)
        }
        // Hides the tab indicator on the own profile.
        if (profile.isSelf()) {
            profile_sliding_tabs.setIndicatorHeight(0f)
        }

        topTabs.clear()
        topTabs.addAll(tabs)
        // The adapter is created once. Later binds reuse it, replacing its tabs and calling
        // notifyDataSetChanged.
        if (pagerAdapter == null) {
            pagerAdapter =
                ProfilePagerAdapter(profile_viewpager.id, eventParams, childFragmentManager)
            profile_viewpager.adapter = pagerAdapter
        }
        pagerAdapter!!.apply {
            this.tabs.clear()
            this.tabs.addAll(topTabs)
            notifyDataSetChanged()
        }
        // Clearing the old listeners first keeps pageChangeListener registered only once, however
        // many times the tabs are bound.
        profile_viewpager.clearOnPageChangeListeners()
        profile_viewpager.setOnPageChangeListener(null)
        profile_viewpager.addOnPageChangeListener(pageChangeListener)
        updateTabTitles(topTabs, profile.postCount ?: 0L)

        // Tabs are spaced equally only when there are 2 or 3 of them.
        profile_sliding_tabs.setTabSpaceEqual(topTabs.size > 1 && topTabs.size <= 3)
        profile_sliding_tabs.notifyDataSetChanged()

        // Every tab is refreshed with the new profile after the titles are set.
        for (tab in tabs) {
            refreshTab(tab.id, profile)
        }
        val currentTab = profile_viewpager.currentItem
        setCurrentTabByIndex(currentTab, true)
    }

    /**
     * On each selection, hides the previous tab, shows the new one and reports a tab statistic.
     * lastPosition starts at -1, so the first selection hides nothing.
     */
    val pageChangeListener = object : ViewPager.OnPageChangeListener {
        private var lastPosition = -1

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            // Positions past the end of topTabs are ignored.
            if (position >= topTabs.size) {
                return
            }
            if (lastPosition >= 0) {
                getTabFragment(lastPosition)?.onHiddenChanged(true)
            }
            getTabFragment(position)?.onHiddenChanged(false)
            pagerAdapter?.getItem(lastPosition)
            if (lastPosition >= 0) {
                ServiceRegistry.getFirst(NavigationController::class.java).getFragmentFilter()
            }
            pagerAdapter?.getItem(position)
            ServiceRegistry.getFirst(NavigationController::class.java).getFragmentFilter()

            val meEvent = BuzzStatEvents.MeProfileTabEvent()
            val fragment = pagerAdapter?.getItem(position)
            val filter: FragmentFilter? =
                ServiceRegistry.getFirst(NavigationController::class.java).getFragmentFilter()
            val feedFragmentHelper = ServiceRegistry.getFirst(FeedFragmentHelper::class.java)
            // A fragment the filter accepts is named "saved" or "post" by its feed type, and
            // tab_name stays unset for any other type. A fragment the filter rejects is named by
            // its class, or "Null" when there is none.
            if ((filter != null) && filter.accept(fragment)) {
                when {
                    feedFragmentHelper.supportsFeedType(fragment, FeedType.SAVED_FEED) -> {
                        meEvent.enter_method = "click"
                        meEvent.tab_name = "saved"
                    }
                    feedFragmentHelper.supportsFeedType(fragment, FeedType.POST_FEED) -> {
                        meEvent.enter_method = "click"
                        meEvent.tab_name = "post"
                    }
                }
            } else {
                meEvent.enter_method = "click"
                meEvent.tab_name = fragment?.javaClass?.simpleName ?: "Null"
            }
            EventReporter.report(context, meEvent)
            lastPosition = position
        }
    }

    /**
     * The content view is visible only in CONTENT_STATE, and every other listed state hides it.
     * When a profile is given, the title is updated and reset to full alpha.
     */
    fun setPageStatus(status: BuzzProfilePageStatusView.Status, profile: BuzzProfile?) {
        statusPresenter.updateStatus(status, profile)
        if (profile != null) {
            titleViewPresenter?.updateProfile(profile, isProfileTab)
            titleViewPresenter?.onOffsetChanged(1F, 0)
        }
        when (status) {
            BuzzProfilePageStatusView.Status.CONTENT_STATE -> {
                profile_content_view.visibility = View.VISIBLE
            }
            BuzzProfilePageStatusView.Status.START_STATE,
            BuzzProfilePageStatusView.Status.LOADING_STATE,
            BuzzProfilePageStatusView.Status.NO_USER_STATE,
            BuzzProfilePageStatusView.Status.BANNED_STATE,
            BuzzProfilePageStatusView.Status.ERROR_STATE -> {
                profile_content_view.visibility = View.GONE
            }
        }
    }

    /**
     * Both of these events reload the profile with the current userId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateAvatar(event: ShareHelper) {
        reloadProfile()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun afterDoPostAction(event: RepostHelper) {
        reloadProfile()
    }

    /**
     * Refreshes fully only when the event's buzzId matches the shown user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveFollower(event: DeleteEvent) {
        if (event.buzzId == userId) {
            fullRefresh(userId)
        }
    }

    /**
     * Handles only selected items on the own profile. postCount drops by one, for example from 5
     * to 4. A null count stays null and is shown as 0. Each tab is then told the item's new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteEvent(itemSelectEvent: ItemSelectEvent?) {
        if (itemSelectEvent == null || !itemSelectEvent.selected || !isPageViewCreated() || !isSelfProfile) {
            return
        }
        val info = holder.profileLiveData.value?.profile ?: return
        info.postCount = info.postCount?.minus(1)
        updateTabTitles(topTabs, Math.max(info.postCount ?: 0L, 0L))
        for (tab in topTabs) {
            (getTabFragment(getTabIndex(tab.id)) as? ProfileEventListener)?.onStateChanged(
                itemSelectEvent.itemId,
                itemSelectEvent.selected
            )
        }
    }

    //Modify tab name by received data
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInsertCardsEvent(event: LocalDataEvent) {
        // Counts one new post when any inserted item carries tag "486", and retitles the tabs with
        // the new count.
        if (!isAdded || !isPageViewCreated()) {
            return
        }
        val hasNewPost = event.items.any {
            (it as FeedUpdateEvent).tags.contains("486")
        }
        if (!hasNewPost) {
            return
        }
        var profile = holder.profileLiveData.value?.profile
        if (profile != null) {
            profile.postCount = profile.postCount?.plus(1)
            updateTabTitles(topTabs, Math.max(profile.postCount ?: 0L, 0L))
        }
    }

    /**
     * Reads the page inputs from the arguments and seeds pageStatistic. A missing user_id gives 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logPb = arguments?.getString("log_pb")
        hasExtraAction = arguments?.getBoolean("extra_action") ?: false
        fromParam = arguments?.getString("extra_from") ?: "unknown"
        userId = arguments?.getLong("user_id") ?: 0

        isProfileTab = arguments?.getBoolean("is_profile_tab") ?: false

        pageStatistic.putString("buzz_card_position", "position_profile", false)
        pageStatistic.putString("report_position", "user_homepage", false)
        pageStatistic.putString("repost_position", "channel", false)

        pageStatistic.putLong("buzz_profile_uid", userId)
        // A value from setEnterFrom wins over an existing enter_from, which in turn wins over the
        // default. setEnterFrom must therefore be called before onCreate to take effect.
        if (enterFrom != null) {
            pageStatistic.putString("enter_from", enterFrom, false)
        } else if (pageStatistic.getString("enter_from") == null) {
            pageStatistic.putString("enter_from", "click_home_page_list", false)
        }
        isSelfProfile = AccountServiceHolder.accountService.isCurrentUser(userId)
        if (pageStatistic.getString("search_id") == null) {
            // The id is read as a long first and then as a string. A non-numeric string counts as
            // no id.
            var searchId = arguments?.getLong("search_id") ?: 0L
            if (searchId == 0L) {
                searchId = arguments?.getString("search_id")?.toLongOrNull() ?: 0L
            }
            if (searchId != 0L) {
                pageStatistic.putLong("search_id", searchId)
            }
        }
        val position = arguments?.getString("position")
        if (position != null) {
            pageStatistic.putString("enter_profile_position", "$position", false)
        }
        val clickBy = arguments?.getString("click_by")
        if (clickBy != null) {
            pageStatistic.putString("enter_profile_click_by", "$clickBy", false)
        }

        val webFrom = arguments?.getString("web_from")

        // A web_from of "search" sets category_name to "495".
        if (webFrom != null && webFrom == "search") {
            pageStatistic.putString("category_name", "495", false)
        }
    }

    /**
     * Decides self or other from the user_id argument, not from the userId field, so the result
     * stays the same after loadProfile switches the id.
     */
    override fun fillEventParams(helper: EventParams) {
        helper.putString("View", "HomePage", false)
        helper.putString("View Tab", "mine", false)
        helper.putString("view_tab", "mine", false)
        val isSelf = AccountServiceHolder.accountService.isCurrentUser(arguments?.getLong("user_id") ?: 0L)
        helper.putString("homepage_type", if (isSelf) "own_user_homepage" else "other_user_homepage", false)
        helper.putInt("is_self_homepage", (if (isSelf) 1 else 0))
    }

    override fun reportPageEnter(isSwipe: Boolean) {
        val enterEvent = BuzzStatEvents.EnterHomepageEvent()
        var id = 0L
        try {
            // An impr_id that does not parse as a number, such as "abc", throws and falls back to
            // 0.
            id = pageStatistic.getString("impr_id")?.toLong() ?: 0
        } catch (e: Exception) {
            id = 0
        }

        enterEvent.imprId = id
        enterEvent.enterType = if (isSwipe) "swipe" else "click"
        enterEvent.sourceImprId = enterEvent.imprId
        enterEvent.sourcePosition = pageStatistic.getString("source_position")
        val isFollow = FollowCache.getFollowState(userId)
        pageStatistic.putInt("is_followed", if (isFollow == true) 1 else 0)
        // A userId of 0 means the current account, so its id is reported instead.
        if (userId == 0L) {
            enterEvent.mToUserID = AccountServiceHolder.accountService.userId
        } else {
            enterEvent.mToUserID = userId
        }
        val tab = pageStatistic.getString("view_tab")
        // For the cricket tabs, view_tab is copied into enter_profile_position.
        if (tab == "cricket" || tab == "cricket_team") {
            pageStatistic.putString("enter_profile_position", tab, false)
        }
        enterEvent.mOwner = if (AccountServiceHolder.accountService.isCurrentUser(userId)) "me" else "other"
        enterEvent.combineJsonObjectV3(logPb)
        enterEvent.combineJsonObjectV3()
        val helper = eventParams
        val map = mutableMapOf<String, Any>()
        // Missing long ids default to -1024.
        if (helper != null) {
            helper.putStringParam(map, "topic_id", defaultValue = "0")
            helper.putStringParam(map, "enter_from", defaultValue = "BLAME_JDOE")
            helper.putStringParam(map, "enter_profile_click_by", "click_by", "BLAME_JDOE")
            helper.putStringParam(map, "enter_profile_position", "position", "BLAME_JDOE")
            helper.putLongParam(map, "impr_id")
            BuzzEventParams.putCategoryName(helper, map)
            helper.putStringParam(map, "category_name", defaultValue = "BLAME_JDOE")
            helper.putLongParam(map, "search_id", defaultValue = -1024L)
            helper.putLongParam(map, "rec_impr_id", defaultValue = -1024L)
            helper.putLongParam(map, "qid", defaultValue = -1024L)
            helper.putStringParam(map, "source_category_name", defaultValue = "BLAME_JDOE")
            helper.putStringParam(map, "halloffame_sub_tab", defaultValue = "BLAME_JDOE")
            helper.putStringParam(map, "search_position", defaultValue = "BLAME_JDOE")
            BuzzEventParams.addSourceParams(helper, map)
        }
        enterEvent.combineMapV3(map)
        // The same map is merged a second time after entries from pageStatistic are added to
        // it.
        val params = pageStatistic
        if (params != null) {
            params.putStringParam(map, "enter_profile_position", "position", "BLAME_JDOE")
            params.putStringParam(map, "position", defaultValue = "BLAME_JDOE")
        }
        enterEvent.combineMapV3(map)
        EventReporter.report(context, enterEvent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.g9, container, false)
    }

    override fun onLoginResult(isSuccess: Boolean, source: Int, params: AccountParams?) {
        isSelfProfile = AccountServiceHolder.accountService.isCurrentUser(userId)
        if (isSuccess && isSelfProfile) {
            // Login results come on a worker thread (UserSessionManager.notifyStateChangedAsync):
            // the page's views change on the main thread, while the page still has them.
            view?.post {
                if (view == null) return@post
                profile_header_container.refresh()
                titleViewPresenter?.renderProfile(isProfileTab)
                // Reloads only if the account is still logged in when the posted block runs.
                if (AccountServiceHolder.accountService.isLoggedIn) {
                    loadingDialog?.dismiss()
                    reloadProfile()
                }
            }
        }
    }

    /**
     * Detaches the header from the account listeners and hides its tips before the views go away.
     * EventBus and the login callback are unregistered so that no handler runs without views, and
     * onViewCreated registers both again.
     */
    override fun onDestroyView() {
        profile_header_container.let {
            SubscribeServiceHolder.INSTANCE.account.removeListener(it)
            it.profileHelper?.setTipsVisible(false)
        }
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        AccountManager2.getInstance().removeLoginResultCallback(this)
    }

    override fun setEnterFrom(enterFrom: String) {
        this.enterFrom = enterFrom
    }

    companion object {
        const val TAG = "BuzzNativeProfileFragment"
    }
}

package com.ss.android.buzz.nativeprofile

import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.i18n.android.impression.service.ImpressionServiceProvider
import com.bytedance.i18n.business.subscribe.service.SubscribeServiceProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.i18n.ugc.log.UgcTextSource
import com.ss.android.application.app.core.SpipeData
import com.ss.android.application.app.core.debug.common.log.AppLogger
import com.ss.android.application.article.video.api.VideoContainerProvider
import com.ss.android.application.subscribe.AppSubscribeListener
import com.ss.android.application.ugc.BuzzUgcEntranceType
import com.ss.android.application.ugc.UgcEntranceTypeProvider
import com.ss.android.article.ugc.UgcType
import com.ss.android.article.ugc.bean.UgcEventExtras
import com.ss.android.article.ugc.bean.UgcPostEditVoteParams
import com.ss.android.article.ugc.draft.DraftCounter
import com.ss.android.article.ugc.service.IUgcAccountStatusService
import com.ss.android.article.ugc.service.UgcEditGate
import com.ss.android.article.ugc.trace.TraceIdManager
import com.ss.android.buzz.Author
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.event.BuzzEventParams
import com.ss.android.buzz.event.profile.BuzzProfilePostShowEvent
import com.ss.android.buzz.event.profile.BuzzProfilePostStayEvent
import com.ss.android.buzz.event.UgcEntranceClickEvent
import com.ss.android.buzz.eventbus.LocalDataEvent
import com.ss.android.buzz.eventbus.ProfileEvent
import com.ss.android.buzz.feed.biz.BuzzLinearLayoutManager
import com.ss.android.buzz.feed.biz.MainFeedRecView
import com.ss.android.buzz.feed.card.draft.DraftCardModel
import com.ss.android.buzz.feed.card.imagecard.BuzzImageCardBinder
import com.ss.android.buzz.feed.card.imagecard.BuzzImageTextCardBinder
import com.ss.android.buzz.feed.card.imagecard.BuzzTextCardBinder
import com.ss.android.buzz.feed.card.imagecard.model.BuzzImageCardModel
import com.ss.android.buzz.feed.card.imagecard.model.BuzzImageTextCardModel
import com.ss.android.buzz.feed.card.imagecard.model.BuzzTextCardModel
import com.ss.android.buzz.feed.card.imagecard.presenter.BuzzImageCardPresenter
import com.ss.android.buzz.feed.card.imagecard.presenter.BuzzImageTextCardPresenter
import com.ss.android.buzz.feed.card.imagecard.presenter.BuzzTextCardPresenter
import com.ss.android.buzz.feed.card.imagepollcard.BuzzImagePollCardBinder
import com.ss.android.buzz.feed.card.imagepollcard.presenter.BuzzImagePollCardPresenter
import com.ss.android.buzz.feed.card.textpollcard.BuzzTextPollCardBinder
import com.ss.android.buzz.feed.card.textpollcard.model.TextPollCard
import com.ss.android.buzz.feed.card.textpollcard.presenter.BuzzTextPollCardPresenter
import com.ss.android.buzz.feed.card.videocard.BuzzVideoCardBinder
import com.ss.android.buzz.feed.card.videocard.model.BuzzVideoCardModel
import com.ss.android.buzz.feed.card.videocard.presenter.BuzzVideoCardPresenter
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarPosition
import com.ss.android.buzz.feed.dagger.CoreEngineParam
import com.ss.android.buzz.feed.dagger.FeedEngine
import com.ss.android.buzz.feed.data.AggregatedCardData
import com.ss.android.buzz.feed.data.ArticleCardData
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.feed.data.ICardState
import com.ss.android.buzz.feed.data.TopicRecommendModel
import com.ss.android.buzz.feed.framework.AbsFeedFragment
import com.ss.android.buzz.feed.framework.FeedExtendAdapter
import com.ss.android.buzz.feed.framework.FeedListUpdater
import com.ss.android.buzz.feed.framework.base.FeedViewModel
import com.ss.android.buzz.feed.streamprovider.engine.BuzzStreamDataEngine
import com.ss.android.buzz.feed.topicrecommend.TopicRecommendBinder
import com.ss.android.buzz.impression.AbsImpressionManager
import com.ss.android.buzz.live.BuzzLiveService
import com.ss.android.buzz.live.LiveLauncher
import com.ss.android.buzz.live.config.LiveSettings
import com.ss.android.buzz.live.ui.LiveDialogFactory
import com.ss.android.buzz.profile.ProfileViewModel
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.buzz.router.BuzzRouter
import com.ss.android.buzz.view.SimpleLinearDecoration
import com.ss.android.detailaction.IItemActionHelper
import com.ss.android.framework.page.PageHelper
import com.ss.android.framework.statistic.EventDefine
import com.ss.android.framework.statistic.params.EventParamHelper
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.uilib.feed.SwipeRefreshLayoutCustom
import com.ss.android.uilib.feed.footer.BaseFooter
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.app.AppLocaleManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.drakeet.multitype.ClassLinker
import me.drakeet.multitype.ItemViewBinder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class BuzzNativeProfilePostFragment : AbsFeedFragment(), AppSubscribeListener, ProfileEventListener {

    val actionHelper: IItemActionHelper by lazy {
        ServiceRegistry.get(IItemActionHelper::class.java)
    }

    override fun createAdapter() = FeedExtendAdapter()

    override fun feedEngine(): FeedEngine {
        return dagger
    }

    override fun onShowData(data: AggregatedCardData) {
        // Incoming data always hides the forbidden view and shows the post empty view in its
        // place.
        showForbiddenView(false)
        super.onShowData(data)
    }

    override fun fillEventParams(helper: EventParamHelper) {
        helper.put("View", "click_home_page_list", false)
        helper.put("View Channel", "486", false)
    }

    override fun onRawDataLoaded(rawData: AggregatedCardData, success: Boolean) {
        super.onRawDataLoaded(rawData, success)
        if (success) {
            val textSource = ServiceRegistry.get(UgcTextSource::class.java)
            for (item in rawData.cards) {
                val card = item as? ArticleCardData
                if (card != null && card.cardState.status != ICardState.CardStatus.PUBLISHED) {
                    val source = ServiceRegistry.get(UgcTextSource::class.java)
                    val groupId = card.groupId
                    val itemId = card.itemId
                    val status = card.cardState.cardStatus()
                    status.ordinal
                }
            }
            // Draft cards are built only for the logged-in user's own profile, and only while the
            // fragment and its view are alive.
            if (refreshOrShowError() && !isFragmentDestroyed() && isViewAvailable()) {
                // Reload the local draft count off the main thread and show it as the first card
                launch(coroutineContextOf(this) + ThreadPools.cpu) {
                    feedViewModel().cardData().value?.cards?.let {
                        ServiceRegistry.get(DraftCounter::class.java).getDraftCount().takeIf { it > 0 }?.let { count ->
                            val current = draftCard
                            if (current == null || current.count != count) {
                                draftCard = DraftCardModel(count)
                                // refreshOnStart writes the card LiveData and submits to the
                                // adapter, so it has to run on the main dispatcher.
                                withContext(ThreadPools.main) {
                                    refreshOnStart()
                                }
                            }
                        }
                    }
                }
                // Runs at once with whatever draftCard holds from an earlier load. The coroutine
                // above calls it again if the count has changed.
                refreshOnStart()
            }
            // Passes false, so for another user's profile draft and local cards are filtered out
            // of the data without a separate submit. On the owner's profile refreshCardList
            // returns at once.
            refreshCardList(false)
        }
    }

    override val mImpressionGroup: ImpressionGroup by lazy {
        object : ImpressionGroup {
            override fun getExtra(): JSONObject {
                val result = JSONObject()
                result.put("category_name", categoryName())
                // live extend
                val liveShowParams = JSONObject()
                liveShowParams.put(
                    "enter_from_merge",
                    ServiceRegistry.get(BuzzLiveService::class.java).getEnterFromMerge(
                        categoryName()
                    )
                )
                result.put("live_show_params", liveShowParams)
                return result
            }

            override fun getListType(): Int {
                return 1
            }

            override fun getKeyName(): String {
                return "486"
            }
        }
    }

    override fun categoryName() = "486"

    override fun tabId() = bottomTabId

    override fun createEmptyView(): ViewGroup? {
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        layoutParams.topMargin = ScreenUtils.dp2px(context!!, 150).toInt()

        // The owner's profile gets no empty view from this method, so null is returned.
        if (refreshOrShowError()) return null
        val noPostView = LayoutInflater.from(context).inflate(
            R.layout.g6,
            findCachedViewById(R.id.abnormal_state_view_group) as FrameLayout, false
        )
        // The id is set so that showForbiddenView can find this view again inside the shared
        // group.
        noPostView.id = profileEmptyViewId
        layoutParams.topMargin = ScreenUtils.dp2px(context!!, 150F).toInt()
        (findCachedViewById(R.id.abnormal_state_view_group) as FrameLayout)
            .addView(noPostView, layoutParams)
        return findCachedViewById(R.id.abnormal_state_container) as NestedScrollView
    }

    private fun hasDraftCard(): Boolean {
        val cards = feedViewModel().cardData().value?.cards
        return cards != null && cards.filterIsInstance<DraftCardModel>().isNotEmpty()
    }

    override fun enableLoadMore(): Boolean {
        return true
    }

    // True when the shown profile belongs to the logged-in user
    private fun refreshOrShowError() =
        userInfo?.let { AccountServiceHolder.accountService.isLoginUser(it.userId ?: 0L) } ?: true

    override fun onItemDelete(itemId: String, success: Boolean) {
        if (itemId.isNotEmpty() && success) {
            try {
                // toLong throws NumberFormatException on a non-numeric id. The catch below ignores
                // it, so neither the card nor the count changes.
                removeCard(findCardById(itemId.toLong()))
                postCount = postCount?.let { it - 1 }
                // Deleting the last post marks guide task 3 as unfinished again and returns early.
                // If postCount was null it stays null and this branch never runs.
                if (postCount == 0) {
                    val list = profileViewModel?.guideTasks?.value
                    val uploadTask = list?.find { it.taskId == 3 }
                    uploadTask?.isFinish = false
                    // Assigning the same mutated list again is what makes the LiveData dispatch to
                    // its observers.
                    profileViewModel?.guideTasks?.value = list
                    return
                }
                refreshOrShowError()
            } catch (e: Exception) {
            }
        }
    }

    override fun shouldLoadOnCreate(): Boolean {
        // A forbidden profile never loads on create, and neither does any creation after the first
        // resume has cleared enabled.
        return enabled && !(userInfo?.isForbidden ?: false)
    }

    override fun isProfilePage(): Boolean {
        return true
    }

    override fun layoutId() = R.layout.g7

    override fun createRecyclerView(rootView: View): MainFeedRecView {
        val layoutManager = BuzzLinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        (findCachedViewById(R.id.article_list) as MainFeedRecView).layoutManager =
            layoutManager
        (findCachedViewById(R.id.article_list) as MainFeedRecView).addItemDecoration(
            object : SimpleLinearDecoration(context!!, 1) {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // When no spacing is set, every item gets zero offsets.
                    if (itemSpace == 0 && edgeSpace == 0) {
                        outRect.set(0, 0, 0, 0)
                        return
                    }
                    val holder = parent.getChildViewHolder(view)
                    when (holder) {
                        else -> {
                            // Every item gets the same 6dp bottom gap whatever its holder type.
                            outRect.set(
                                0,
                                0,
                                0,
                                ScreenUtils.dp2px(mContext, 6.0f).toInt()
                            )
                        }
                    }
                }
            }
        )
        return findCachedViewById(R.id.article_list) as MainFeedRecView
    }

    override val impressionManager: AbsImpressionManager by lazy {
        ServiceRegistry.get(ImpressionServiceProvider::class.java).createImpressionManager()
    }

    override fun initViewModel() {
        val viewModel = ViewModelProviders
            .of(this, object : ViewModelProvider.Factory {
                override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                    // The factory ignores modelClass and always builds a FeedViewModel, so the
                    // cast holds only for this get call. coreEngineParam must already be set by
                    // initArguments, or the !! throws.
                    return FeedViewModel(dagger, coreEngineParam!!) as T
                }
            }).get(FeedViewModel::class.java)
        bindFeedViewModel(viewModel)

        activity?.let { act ->
            profileViewModel = ViewModelProviders.of(act).get(ProfileViewModel::class.java)
            profileViewModel?.profile?.value = userInfo

            // The observer is tied to the activity's lifecycle, not the fragment's. A null profile
            // resets both counts to 0.
            profileViewModel?.profile?.observe(act, Observer<BuzzProfile> {
                postCount = it?.postCount?.toInt() ?: 0
                followersCount = it?.followingsCount?.toInt() ?: 0
            })
        }
    }

    override fun createFooter(inflater: LayoutInflater, parent: ViewGroup): BaseFooter {
        val footerView = inflater.inflate(R.layout.pw, parent, false)
        return AbsFeedFragment.LoadMoreFooter(footerView).also { it.setText(R.string.af2) }
    }

    override fun registerBinders() {
        val videoEventHelper = EventParamHelper(eventParamHelper, BuzzVideoCardBinder::class.java.name)
        val videoCardPresenter = BuzzVideoCardPresenter(
            actionHelper, appLocale, EventDefine.SharePositionV1.BUZZ_CARD_MORE,
            BuzzActionBarPosition.FEED_CARD_ACTION_BAR, showActionBar, false, videoDownloadUtils,
            categoryName = categoryName(), actionBarStyle = actionBarStyle,
            lifecycleOwner = this, feedLifecycle = this, pageHost = this
        )
        videoCardPresenter.playerHelper = playerHelper()
        feedAdapter?.register(
            BuzzVideoCardModel::class.java,
            BuzzVideoCardBinder(mImpressionGroup, impressionManager, videoCardPresenter, videoEventHelper)
        )

        val imageEventHelper = EventParamHelper(eventParamHelper, BuzzImageCardBinder::class.java.name)
        val imageCardPresenter = BuzzImageCardPresenter(
            actionHelper, appLocale, EventDefine.SharePositionV1.BUZZ_CARD_MORE,
            BuzzActionBarPosition.FEED_CARD_ACTION_BAR, showActionBar, categoryName(), actionBarStyle,
            this, this, this
        )
        feedAdapter?.register(
            BuzzImageCardModel::class.java,
            BuzzImageCardBinder(mImpressionGroup, impressionManager, imageCardPresenter, imageEventHelper)
        )

        val imageTextEventHelper = EventParamHelper(eventParamHelper, BuzzImageTextCardBinder::class.java.name)
        val imageTextCardPresenter = BuzzImageTextCardPresenter(
            actionHelper, appLocale, EventDefine.SharePositionV1.BUZZ_CARD_MORE,
            BuzzActionBarPosition.FEED_CARD_ACTION_BAR, showActionBar, categoryName(), actionBarStyle,
            this, this, this
        )
        feedAdapter?.register(
            BuzzImageTextCardModel::class.java,
            BuzzImageTextCardBinder(mImpressionGroup, impressionManager, imageTextCardPresenter, imageTextEventHelper)
        )

        val textPollEventHelper = EventParamHelper(eventParamHelper, BuzzTextPollCardBinder::class.java.name)
        val textPollCardPresenter = BuzzTextPollCardPresenter(
            actionHelper, appLocale, EventDefine.SharePositionV1.BUZZ_CARD_MORE,
            BuzzActionBarPosition.FEED_CARD_ACTION_BAR, showActionBar, categoryName(), actionBarStyle,
            this, this, this
        )
        val imagePollEventHelper = EventParamHelper(eventParamHelper, BuzzImagePollCardBinder::class.java.name)
        val imagePollCardPresenter = BuzzImagePollCardPresenter(
            actionHelper, appLocale, EventDefine.SharePositionV1.BUZZ_CARD_MORE,
            BuzzActionBarPosition.FEED_CARD_ACTION_BAR, showActionBar, categoryName(), actionBarStyle,
            this, this, this
        )
        // Text poll cards map to two binders, and CardTypeSelector picks one for each item.
        feedAdapter?.register(TextPollCard::class.java)?.to(
            BuzzTextPollCardBinder(
                mImpressionGroup, impressionManager, textPollCardPresenter,
                textPollEventHelper, networkClient, requestCtx
            ),
            BuzzImagePollCardBinder(
                mImpressionGroup, impressionManager, imagePollCardPresenter,
                imagePollEventHelper, networkClient, requestCtx
            )
        )?.withClassLinker(CardTypeSelector())

        val textEventHelper = EventParamHelper(eventParamHelper, BuzzTextCardBinder::class.java.name)
        val textCardPresenter = BuzzTextCardPresenter(
            actionHelper, appLocale, EventDefine.SharePositionV1.BUZZ_CARD_MORE,
            BuzzActionBarPosition.FEED_CARD_ACTION_BAR, showActionBar, categoryName(), actionBarStyle,
            this, this, this
        )
        feedAdapter?.register(
            BuzzTextCardModel::class.java,
            BuzzTextCardBinder(mImpressionGroup, impressionManager, textCardPresenter, textEventHelper)
        )

        feedAdapter?.register(TopicRecommendModel::class.java, TopicRecommendBinder(eventParamHelper))
    }

    override fun onLoadFailed(reason: Int) {
        super.onLoadFailed(reason)
        // The forbidden view is shown on a failed load only while the view exists.
        if (!isViewAvailable()) {
            return
        }
        showForbiddenView(true)
    }

    override fun onPageStay(duration: Long) {
        eventParamHelper?.let {
            val event = BuzzProfilePostStayEvent()
            BuzzEventParams.fill(event, it)
            event.mEnterBy = it.getString("Enter By")
            // The duration is in milliseconds and is reported in seconds, so 2500 becomes 2.5.
            event.mStayTime = duration / 1000.0
            EventReporter.report(context, event)
            EventReporter.report(context, event.toV3(it))
            // After a report, later shows and stays of this page are tagged "Resume".
            setEnterBy("Resume")
        }
    }

    override fun onPageShow(time: Long) {
        eventParamHelper?.let {
            val buzzContentShowEvent = BuzzProfilePostShowEvent()
            BuzzEventParams.fill(buzzContentShowEvent, it)
            buzzContentShowEvent.mEnterBy = it.getString("Enter By")
            EventReporter.report(context, buzzContentShowEvent)
            EventReporter.report(context, buzzContentShowEvent.toV3(it))
            // Same as the stay event, later shows are tagged "Resume".
            setEnterBy("Resume")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        draftCard = null
        // Matches the EventBus and subscribe-listener registration done in onCreate.
        EventBus.getDefault().unregister(this)
        SubscribeServiceProvider.instance.getService().removeListener(this)
        // The engine is released only here, after super.onDestroy.
        dagger.release()
    }

    override fun clearFindViewByIdCache() {
        viewCache66?.let {
            it.clear()
        }
    }

    override fun enablePullToRefresh(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }

    override fun fullScreenContainer(): ViewGroup? {
        return (activity as? VideoContainerProvider)?.getContainer()
    }

    override fun onResume() {
        super.onResume()
        // enabled is cleared on the first resume and never set true again in this class.
        if (enabled) {
            enabled = false
        }
        val helper = pageHelper
        // The entry type is read on the io pool and applied back in the fragment's scope. Only the
        // two WITH_LIVE types show the live entry, and a null type leaves the view as it is.
        if (emptyView != null) {
            launch {
                val type = withContext(ThreadPools.io) {
                    ServiceRegistry.get(UgcEntranceTypeProvider::class.java).getEntranceType(false)
                }
                type?.let {
                    emptyView?.setShowLiveEntry(it == BuzzUgcEntranceType.WITH_LIVE
                        || it == BuzzUgcEntranceType.WITH_LIVE_AND_TEMPLATE)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The forbidden state is shown before any load, since shouldLoadOnCreate returns false for
        // such profiles.
        if (userInfo?.isForbidden == true) {
            showForbiddenView(true)
        }
        playerHelper()?.comeFrom = "home_page_list"
        val helper = pageHelper
        (findCachedViewById(R.id.article_list_refresh_layout) as SwipeRefreshLayoutCustom)
            .isEnabled = false
        (findCachedViewById(R.id.article_list_refresh_layout) as SwipeRefreshLayoutCustom)
            .setProgressViewOffset(
                true, -ScreenUtils.dp2px(context!!, 50).toInt(),
                -ScreenUtils.dp2px(context!!, 50).toInt()
            )
    }

    override fun initArguments(bundle: Bundle?) {
        super.initArguments(bundle)
        // A saved-state bundle takes priority over the fragment arguments.
        val args = if (bundle != null) bundle else arguments
        args?.let {
            // Any failure while reading the bundle is swallowed. Fields that were not reached keep
            // their earlier values.
            try {
                mEventParamHelper.put("buzz_profile_uid", it.getLong("buzz_profile_uid", 0L))
                enterProfilePosition = it.getString("enter_profile_position")
                categoryParameter = it.getString("category_parameter", "")
                categoryConfigMark = it.getString("category_config_mark", "")
                userInfo = it.getParcelable("profileInfoModel")
                bottomTabId = it.getInt("BottomTabId", -1)
            } catch (e: Exception) {
            }
        }

        // Both counts stay null when there is no userInfo. Later increments and decrements then
        // keep them null.
        postCount = userInfo?.postCount?.toInt()
        followersCount = userInfo?.followersCount?.toInt()

        userInfo?.let {
            userInfoAuthor = Author(
                it.userId ?: 0L, it.name,
                it.description,
                BzImage.fromUrl(it.avatarUrl ?: "", null, 0, 0), null, SpipeData.instance().getUserLabel()
            )
        }

        // Built only once. Later calls keep the existing param, including any categoryParameter
        // set by profile events.
        if (coreEngineParam == null) {
            coreEngineParam = CoreEngineParam(
                feedType = 4,
                categoryName = "486",
                categoryParameter = categoryParameter ?: "",
                categoryConfigMark = categoryConfigMark ?: "",
                useCache = false,
                needPreload = false,
                autoRefresh = false
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mEventParamHelper.apply {
            put("category_name", "486", false)
            put("action_position", "channel", false)
            put("enter_profile_position", "channel", false)
            put("follow_source", "popular", false)
            put("buzz_card_position", "position_profile", false)
            put("enter_from", "click_home_page_list", false)
            put("comment_click_by", if (refreshOrShowError()) "click_own_homepage" else "click_other_homepage", false)
            put("comment_click_by", "click_other_homepage", false)
            put("article_come_from", "home_page_list", false)
            put("topic_click_position", "homepage_hashtag", false)
            put("favor_position", "channel", false)
        }
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // this instance is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        SubscribeServiceProvider.instance.getService().addListener(this)
        if (refreshOrShowError()) {
            val draftCounter = ServiceRegistry.get(DraftCounter::class.java)
        }
    }

    override fun onSubscribeStateChanged(userId: Long, subscribed: Boolean) {
        if (subscribed) {
            // Subscribe events adjust the local count by one. A null count stays null, and then no
            // guide task is updated on unfollow.
            val cardRef = followersCount?.let { it + 1 }
            followersCount = cardRef
            val list = profileViewModel?.guideTasks?.value
            val followTask =
                list?.find { it.taskId == 4 }
            followTask?.isFinish = true
            profileViewModel?.guideTasks?.value = list
        } else {
            val cardRef = followersCount?.let { it - 1 }
            followersCount = cardRef
            val followIt = cardRef ?: return
            // When an unfollow brings the count to exactly zero, guide task 4 goes back to
            // unfinished.
            if (followIt == 0) {
                val list = profileViewModel?.guideTasks?.value
                val followTask =
                    list?.find { it.taskId == 4 }
                followTask?.isFinish = false
                profileViewModel?.guideTasks?.value = list
            }
        }
    }

    override fun onRefreshEvent(event: ProfileEvent?) {
        // Only events for the "post" tab apply, and only while the view exists.
        if (event == null || event.tabName != "post" || !isViewAvailable()) {
            return
        }
        // Clear empties the shown list and sets categoryParameter to "-1" for the next engine
        // request, and it does so without loading.
        if (event.isClear) {
            feedViewModel().cardData().value?.cards = ArrayList()
            feedViewModel().cardData().value?.cards?.let { submitCards(it) }
            coreEngineParam?.categoryParameter = "-1"
            return
        }
        if (event.isRefresh) {
            event.profile?.let {
                userInfo = it
                profileViewModel?.profile?.value = it
                profileViewModel?.guideTasks?.value = it.guidanceList
            }
            // Refresh points the engine at the event's uid before reloading. If the event carries
            // a profile, it also replaces the shared profile and guide tasks.
            coreEngineParam?.categoryParameter = event.uid.toString()
            refreshFeed(event.source)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInsertCardsEvent(event: LocalDataEvent) {
        // Only the owner's own profile accepts locally inserted cards.
        if (!isFragmentDestroyed() && isViewAvailable() && refreshOrShowError()) {
            // Keeps only inserted cards tagged with this fragment's category, and sends just the
            // card objects to the view model.
            val data = event.cards.filter { it.categories.contains("486") }.map { it.card }
            if (data.isNotEmpty()) {
                val cardRef = postCount?.let { it + 1 }
                postCount = cardRef
                // A post count that goes from 0 to 1 marks guide task 3 as finished. If the count
                // was null it stays null and the task is not touched.
                if (postCount == 1) {
                    val list = profileViewModel?.guideTasks?.value
                    val uploadTask =
                        list?.find { it.taskId == 3 }
                    uploadTask?.isFinish = true
                    // The task is changed in place, so the same list is assigned again to make the
                    // LiveData notify its observers.
                    profileViewModel?.guideTasks?.value = list
                }
                val dataSource = feedViewModel()
                // A draft card sits at index 0, so the insert position moves down by one. For
                // example, event.position 0 becomes index 1. refreshOnStart first rebuilds that
                // draft card at the top.
                val index = if (hasDraftCard()) {
                    refreshOnStart()
                    event.position + 1
                } else {
                    event.position
                }
                dataSource.insertCards(data, index)
                refreshOrShowError()
            }
        }
        // On another user's profile, local and draft cards are stripped out and the list is
        // resubmitted.
        if (!refreshOrShowError()) refreshCardList(true)
    }

    /**
     * The locale is captured once, when the fragment is constructed.
     */
    private val appLocale: Locale = AppLocaleManager.getInstance().appLocale

    private var userInfoAuthor: Author? = null
    var draftCard: DraftCardModel? = null
    var bottomTabId = -1
    private var postCount: Int? = null
    private var followersCount: Int? = null
    var profileViewModel: ProfileViewModel? = null
    var pageHelper: PageHelper? = null
    var coreEngineParam: CoreEngineParam? = null
    var userInfo: BuzzProfile? = null
    var categoryParameter: String? = null
    var categoryConfigMark: String? = null
    private var viewCache66: HashMap<Int, View?>? = null
    var enterProfilePosition: String? = null
    var emptyView: BuzzNativeProfilePostEmptyView? = null
    val emptyViewListener = EmptyViewClickListener()
    var dagger: FeedEngine = BuzzStreamDataEngine()
    var showActionBar = true
    private var enabled = true

    inner class EmptyViewClickListener : BuzzNativeProfilePostEmptyView.PublishCallback {
        override fun onMediaChooserClick() {
            AppLogger.log(
                "ugc",
                "enter ugc [${UgcType.HELO_MEDIA_CHOOSER.getPublishType()}] from [profile]"
            )
            val traceId = TraceIdManager.newTraceId()
            activity?.let {
                ServiceRegistry.get(IUgcAccountStatusService::class.java).checkAccountStatus(
                    it,
                    IUgcAccountStatusService.Stage.STAGE_ENTRY
                )
            }
        }

        override fun onPollClick() {
            AppLogger.log("ugc", "enter ugc [${UgcType.HELO_POLL.getPublishType()}] from [profile]")
            val traceId = TraceIdManager.newTraceId()
            val startTs = SystemClock.elapsedRealtime()
            val eventParams = EventParamHelper(mEventParamHelper, "homepage_tool_bar")
            eventParams.put("ugc_publish_page_enter_from", "homepage_tool_bar", false)
            eventParams.put("ugc_publish_page_enter_start_time", startTs)
            eventParams.put("ugc_publish_type", UgcType.HELO_POLL.getPublishType(), false)
            eventParams.put("ugc_click_by", "homepage_tool_bar", false)
            eventParams.put("ugc_trace_start_time", startTs)
            val act = activity
            // With an activity, only the account status check runs. The click event and vote
            // editor run only when activity is null.
            if (act != null) {
                ServiceRegistry.get(IUgcAccountStatusService::class.java).checkAccountStatus(
                    act,
                    IUgcAccountStatusService.Stage.STAGE_ENTRY
                )
            } else {
                EventReporter.report(activity, UgcEntranceClickEvent(
                    "homepage_tool_bar", "vote", traceId, eventParamHelper = mEventParamHelper))
                val editGate = ServiceRegistry.get(UgcEditGate::class.java)
                val ctx = context!!
                val extras = UgcEventExtras()
                extras.json.put("click_by", "homepage_tool_bar")
                editGate.openVoteEdit(
                    ctx,
                    UgcPostEditVoteParams(traceId, UgcType.HELO_POLL, eventExtras = extras),
                    eventParams
                )
            }
        }

        override fun onVideoGalleryClick() {
            AppLogger.log(
                "ugc",
                "enter ugc [${UgcType.VIDEO_GALLERY.getPublishType()}] from [profile]"
            )
            val traceId = TraceIdManager.newTraceId()
            activity?.let {
                ServiceRegistry.get(IUgcAccountStatusService::class.java).checkAccountStatus(
                    it,
                    IUgcAccountStatusService.Stage.STAGE_ENTRY
                )
            }
        }

        override fun onWordWithPicClick() {
            AppLogger.log(
                "ugc",
                "enter ugc [${UgcType.WORD_WITH_PIC.getPublishType()}] from [profile]"
            )
            val traceId = TraceIdManager.newTraceId()
            activity?.let {
                ServiceRegistry.get(IUgcAccountStatusService::class.java).checkAccountStatus(
                    it,
                    IUgcAccountStatusService.Stage.STAGE_ENTRY
                )
            }
        }

        override fun onLiveClick() {
            AppLogger.log("ugc", "enter ugc [live] from [profile]")
            val traceId = TraceIdManager.newTraceId()
            activity?.let { act ->
                val showLiveApply = ServiceRegistry.get(LiveSettings::class.java).showLiveApply().getValue()
                if (!ServiceRegistry.get(LiveSettings::class.java).liveEnabled().getValue()) {
                    ServiceRegistry.get(LiveDialogFactory::class.java)
                        .create(act)
                        .setMessage(ServiceRegistry
                            .get(LiveSettings::class.java).liveDisabledTip().getValue()
                        ).show()
                } else {
                    EventReporter.report(activity, UgcEntranceClickEvent(
                        "homepage_tool_bar", "live", traceId, eventParamHelper = mEventParamHelper))
                    val bundle = Bundle()
                    bundle.putBoolean("from_ugc", true)
                    // When showLiveApply is set, the authority apply page opens instead of the
                    // launcher, and the from_ugc bundle is then unused.
                    if (showLiveApply) {
                        BuzzRouter.openUrl(act,
                            ServiceRegistry.get(LiveSettings::class.java).liveAuthority().getConfig().liveAuthorityApplyUrl)
                    } else {
                        (ServiceRegistry.getCreate(LiveLauncher::class.java))
                            ?.startLive(act, bundle)
                    }
                }
            }
        }

        override fun onPublishEntryClick() {
            // Runs on the main pool. The activity is checked when the coroutine runs, not when the
            // click happens.
            GlobalScope.launch(ThreadPools.main) {
                activity?.let {
                    ServiceRegistry.get(IUgcAccountStatusService::class.java).checkAccountStatus(
                        it,
                        IUgcAccountStatusService.Stage.STAGE_ENTRY
                    )
                }
            }
        }
    }

    /**
     * Picks the text or image poll binder by the poll card's style
     */
    private class CardTypeSelector : ClassLinker<TextPollCard> {
        /**
         * Style 0 uses the text poll binder, and any other value, including negatives, uses the
         * image poll binder.
         */
        override fun index(position: Int, data: TextPollCard): Class<out ItemViewBinder<TextPollCard, *>> {
            return when (data.style) {
                0 -> BuzzTextPollCardBinder::class.java
                else -> BuzzImagePollCardBinder::class.java
            }
        }
    }

    /**
     * A view found under the current root is cached by id. With no root, null is returned without
     * caching, and a null lookup is tried again next time. onDestroyView clears the cache so views
     * from an old root are not reused.
     */
    override fun findCachedViewById(id: Int): View? {
        if (viewCache66 == null) {
            viewCache66 = HashMap()
        }
        var cached: View? = viewCache66?.get(id)
        if (cached == null) {
            val root = view ?: return null
            cached = root.findViewById(id)
            viewCache66?.put(id, cached)
        }
        return cached
    }

    private fun showForbiddenView(show: Boolean) {
        if (!isViewAvailable()) {
            return
        }

        // The forbidden view is inflated once and found by id on later calls. It and the post
        // empty view share one FrameLayout.
        var emptyView = (findCachedViewById(R.id.abnormal_state_view_group) as FrameLayout)
            .findViewById<View>(R.id.buzz_profile_post_forbidden_view)
        if (emptyView == null) {
            emptyView = LayoutInflater.from(context).inflate(
                R.layout.gh,
                findCachedViewById(R.id.abnormal_state_view_group) as FrameLayout, false
            )
            emptyView.id = profileForbiddenViewId

            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
            (findCachedViewById(R.id.abnormal_state_view_group) as FrameLayout)
                .addView(emptyView, layoutParams)
        }

        val postEmptyView = (findCachedViewById(R.id.abnormal_state_view_group) as FrameLayout)
            .findViewById<View>(R.id.buzz_profile_post_empty_view)
        // The forbidden and post-empty views are never visible together. When the forbidden view
        // is hidden, the whole abnormal-state container is hidden as well.
        if (show) {
            ScreenUtils.setVisibility(postEmptyView, View.GONE)
            ScreenUtils.setVisibility(emptyView, View.VISIBLE)
            ScreenUtils.setVisibility(
                findCachedViewById(R.id.abnormal_state_container) as NestedScrollView, View.VISIBLE)
        } else {
            ScreenUtils.setVisibility(postEmptyView, View.VISIBLE)
            ScreenUtils.setVisibility(emptyView, View.GONE)
            ScreenUtils.setVisibility(
                findCachedViewById(R.id.abnormal_state_container) as NestedScrollView, View.GONE)
        }
    }

    /**
     * Keeps at most one draft card, always at index 0, rebuilt from draftCard.count. A positive
     * count drops every old DraftCardModel and puts a fresh one on top, so [draft(2), A, B] with
     * count 3 becomes [draft(3), A, B], and an empty list becomes [draft(3)]. A zero or negative
     * count only removes draft cards. Nothing happens while draftCard or the card data is null.
     */
    fun refreshOnStart() {
        draftCard?.let { draftCard ->
            val cardList = feedViewModel().cardData().value?.cards ?: return
            if (draftCard.count > 0) {
                if (cardList.size > 0) {
                    val filtered = cardList.filter { item ->
                        item !is DraftCardModel
                    }.takeIf { it.isNotEmpty() }
                    if (filtered != null) {
                        val newList = mutableListOf<FeedItem>().apply {
                            add(0, DraftCardModel(draftCard.count))
                            addAll(filtered)
                        }
                        feedViewModel().cardData().value?.cards = newList
                        submitCards(newList)
                        return
                    }
                    val newList = listOf<FeedItem>(DraftCardModel(draftCard.count))
                    feedViewModel().cardData().value?.cards = newList
                    submitCards(newList)
                } else {
                    val newList = listOf<FeedItem>(DraftCardModel(draftCard.count))
                    feedViewModel().cardData().value?.cards = newList
                    submitCards(newList)
                }
            } else {
                val newList = cardList.filter { item ->
                    item !is DraftCardModel
                }.toMutableList()
                // Resubmits only when a draft card was actually removed, so an unchanged list
                // causes no adapter update.
                if (newList.size != cardList.size) {
                    submitCards(newList)
                    feedViewModel().cardData().value?.cards = newList
                }
            }
        }
    }

    // Other users must not see draft cards or the owner's local, unpublished cards
    private fun refreshCardList(refreshList: Boolean) {
        // The owner's own profile keeps every card, including drafts and local cards.
        if (refreshOrShowError()) return
        feedViewModel().cardData().value?.apply {
            cards = feedViewModel().cardData().value?.cards?.filter { item ->
                !(item is DraftCardModel || (item as? ArticleCardData)?.isLocalCard() ?: false)
            }?.toMutableList() ?: mutableListOf<FeedItem>()
        }
        if (refreshList) feedViewModel().cardData().value?.cards?.also { submitCards(it) }
    }

    /**
     * Does nothing when the recycler view or the adapter is missing.
     */
    private fun submitCards(list: List<FeedItem>) {
        recyclerView()?.also { view ->
            feedAdapter?.let { FeedListUpdater.submitList(view, it, list) }
        }
    }

    companion object {
        private val className: String = BuzzNativeProfilePostFragment::class.java.toString()
        /**
         * These ids are assigned to inflated views so later findViewById lookups match them.
         */
        private var profileEmptyViewId = R.id.buzz_profile_post_empty_view
        private var profileForbiddenViewId = R.id.buzz_profile_post_forbidden_view
    }
}

/*
 * Shows one profile's post list as a feed page built on BuzzFeedFragment, with extra handling that
 * depends on whether refreshOrShowError() reports the profile as the logged-in user's (or reports
 * no profile). handleArguments reads the profile and category values before the base class sets up
 * the engine, and onCreate and onDestroy pair up the EventBus registration and the subscribe
 * listener. For the owner, a DraftCardModel built from the local draft count is kept at index 0 of
 * the view model's card list, and cards from LocalDataEvent are inserted after it. For other
 * profiles, refreshCardList strips drafts and CardStateImpl cards. postCount and followersCount
 * follow delete, insert and subscribe callbacks, and when they cross 0 or 1 they flip guide tasks
 * in the activity-scoped ProfileViewModel. The empty and forbidden views share the
 * abnormal_state_view_group container, and EmptyViewClickListener handles the publish buttons.
 */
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
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.common.utility.Logger
import com.bytedance.i18n.business.subscribe.service.SubscribeServiceHolder
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.i18n.ugc.log.UgcTextSource
import com.bytedance.router.SmartRouter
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
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.event.BuzzStatEvents.UgcEntranceClickEvent
import com.ss.android.buzz.eventbus.FeedUpdateEvent
import com.ss.android.buzz.eventbus.LocalDataEvent
import com.ss.android.buzz.eventbus.ProfileEvent
import com.ss.android.buzz.feed.biz.BuzzFeedFragment
import com.ss.android.buzz.feed.biz.BuzzLinearLayoutManager
import com.ss.android.buzz.feed.biz.MainFeedRecView
import com.ss.android.buzz.feed.card.draft.DraftCardModel
import com.ss.android.buzz.feed.dagger.CoreEngineParam
import com.ss.android.buzz.feed.data.AggregatedCardData
import com.ss.android.buzz.feed.data.CardStateImpl
import com.ss.android.buzz.feed.data.ArticleCardData
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.feed.data.ICardState
import com.ss.android.buzz.feed.framework.FeedExtendAdapter
import com.ss.android.buzz.feed.framework.updateItemsSafely
import com.ss.android.buzz.live.LiveLauncher
import com.ss.android.buzz.live.config.LiveConfigSource
import com.ss.android.buzz.live.ui.LiveDialogFactory
import com.ss.android.buzz.profile.ProfileViewModel
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.buzz.view.SimpleLinearDecoration
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.feed.SwipeRefreshLayoutCustom
import com.ss.android.uilib.blur.ScreenUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

class BuzzNativeProfilePostFragment : BuzzFeedFragment(), AppSubscribeListener, ProfileEventListener {

    /**
     * FeedExtendAdapter is the adapter that submitCards hands to updateItemsSafely with each new
     * list.
     */
    override fun createAdapter() = FeedExtendAdapter()

    override fun onRefreshData(data: AggregatedCardData) {
        // Hiding the forbidden view first means a refresh that loads clears a forbidden state left
        // by an earlier failed load or by onViewCreated.
        showForbiddenView(false)
        super.onRefreshData(data)
        // A failed load shows the forbidden view, only while the view exists.
        if (!data.extendDataModel.initialized && isPageViewCreated()) {
            showForbiddenView(true)
        }
    }

    /**
     * Adds this page's view and channel tags to the parameters the base feed collects for its
     * events.
     */
    override fun fillEventParams(helper: EventParams) {
        helper.putString("View", "click_home_page_list", false)
        helper.putString("View Channel", "486", false)
    }

    override fun onRawDataReceived(rawData: AggregatedCardData, fromFirst: Boolean) {
        super.onRawDataReceived(rawData, fromFirst)
        val textSource = ServiceRegistry.getFirst(UgcTextSource::class.java)
        for (item in rawData.cardDataModels) {
            val card = item as? ArticleCardData
            if (card != null && card.cardState.status != ICardState.CardStatus.PUBLISHED) {
                val source = ServiceRegistry.getFirst(UgcTextSource::class.java)
                val groupId = card.groupId
                val itemId = card.itemId
                val status = card.cardState.status
                status.ordinal
            }
        }
        // Draft handling runs only for the owner's profile (or with no profile), and only while
        // the fragment is alive and its view exists, because refreshDraftCard writes the view
        // model list and submits to the adapter.
        if (refreshOrShowError() && !isLifecycleDestroyed() && isPageViewCreated()) {
            // Reload the local draft count off the main thread and show it as the first card
            launch(ThreadPools.backgroundDispatcher) {
                viewModel.state.value?.cardDataModels?.let {
                    // Only a positive count replaces draftCard, so a count of 0 leaves any earlier
                    // draft card in place.
                    ServiceRegistry.getFirst(DraftCounter::class.java).count.takeIf { it > 0 }?.let { count ->
                        val current = draftCard
                        // Example: a previous draftCard with count 2 and a new count of 3 builds
                        // DraftCardModel(3) and refreshes, while a new count of 2 does nothing.
                        if (current == null || current.count != count) {
                            draftCard = DraftCardModel(count)
                            // refreshOnStart writes the card data and submits to the adapter, so
                            // it has to run on the main dispatcher.
                            withContext(ThreadPools.mainDispatcher) {
                                refreshDraftCard()
                            }
                        }
                    }
                }
            }
            // Runs at once with the draftCard already held, so the previous draft card is put back
            // at the top before the background count returns.
            refreshDraftCard()
        }
        // For another user's profile, this filters drafts and local cards out of the state without
        // submitting, and it returns at once for the owner.
        refreshCardList(false)
    }

    /**
     * Returns the same key as the category used in createEngineParam and as the tag that
     * onInsertCardsEvent filters on.
     */
    override fun getKey() = "486"

    /**
     * Builds the no-post view only when viewing another user's profile, adding it to the shared
     * abnormal state group 150dp below the top, and returns the scroll container that wraps it.
     */
    override fun createEmptyLayout(): ViewGroup? {
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        layoutParams.topMargin = ScreenUtils.dpToPx(context!!, 150).toInt()

        // For the owner, or with no profile, no empty layout is built and null is returned.
        if (refreshOrShowError()) return null
        val noPostView = LayoutInflater.from(context).inflate(
            R.layout.g6,
            findCachedView(R.id.abnormal_state_view_group) as FrameLayout, false
        )
        // This id equals R.id.buzz_profile_post_empty_view, so the lookup in showForbiddenView
        // finds this view and can hide or show it.
        noPostView.id = profileEmptyViewId
        layoutParams.topMargin = ScreenUtils.dpToPx(context!!, 150F).toInt()
        (findCachedView(R.id.abnormal_state_view_group) as FrameLayout)
            .addView(noPostView, layoutParams)
        return findCachedView(R.id.abnormal_state_container) as NestedScrollView
    }

    /**
     * True only when the state list holds at least one DraftCardModel, and false when the state or
     * its list is null.
     */
    private fun hasDraftCard(): Boolean {
        val cards = viewModel.state.value?.cardDataModels
        return cards != null && cards.filterIsInstance<DraftCardModel>().isNotEmpty()
    }

    // True when the shown profile belongs to the logged-in user
    private fun refreshOrShowError() =
        userInfo?.let { AccountServiceHolder.accountService.isCurrentUser(it.userId ?: 0L) } ?: true

    /**
     * Removes a card once its item id reports success and lowers postCount by one, which stays
     * null when it is null.
     */
    override fun onStateChanged(itemId: String, success: Boolean) {
        if (itemId.isNotEmpty() && success) {
            try {
                // A non-numeric itemId makes toLong throw, and the catch below stops all later
                // steps, so the count and the tasks stay as they were.
                removeCards(listOfNotNull(findCardById(itemId.toLong())))
                postCount = postCount?.let { it - 1 }
                // Example: postCount 1 drops to 0, so the uploadTask (id 3) is marked unfinished,
                // and writing the list back to the LiveData notifies its observers even though it
                // is the same list.
                if (postCount == 0) {
                    val list = profileViewModel?.guideTasks?.value
                    val uploadTask = list?.find { it.taskId == 3 }
                    uploadTask?.isFinish = false
                    profileViewModel?.guideTasks?.value = list
                    return
                }
                refreshOrShowError()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * enabled starts true and onResume sets it false, so autoplay is allowed only before the first
     * resume and only for a profile not marked forbidden (a null profile counts as not forbidden).
     */
    override fun shouldAutoPlay(): Boolean {
        return enabled && !(userInfo?.isForbidden ?: false)
    }

    override fun getLayoutId() = R.layout.g7

    /**
     * Uses the article_list view from the layout instead of creating a new one, giving it a
     * vertical layout manager and the item spacing below.
     */
    override fun createRecView(rootView: View): MainFeedRecView {
        val layoutManager = BuzzLinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        (findCachedView(R.id.article_list) as MainFeedRecView).layoutManager =
            layoutManager
        (findCachedView(R.id.article_list) as MainFeedRecView).addItemDecoration(
            object : SimpleLinearDecoration(context!!, 1) {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // When the base decoration's dividerHeight and firstOffset are both 0, every
                    // item gets no offset at all.
                    if (dividerHeight == 0 && firstOffset == 0) {
                        outRect.set(0, 0, 0, 0)
                        return
                    }
                    val holder = parent.getChildViewHolder(view)
                    // The when has only an else branch, so every view holder gets the same 6dp
                    // bottom gap.
                    when (holder) {
                        else -> {
                            outRect.set(
                                0,
                                0,
                                0,
                                ScreenUtils.dpToPx(context, 6.0f).toInt()
                            )
                        }
                    }
                }
            }
        )
        return findCachedView(R.id.article_list) as MainFeedRecView
    }

    /**
     * The ProfileViewModel is taken from the activity, so its profile and guideTasks LiveData are
     * shared with other users of that view model in the same activity.
     */
    override fun setupFeedViewModel() {
        super.setupFeedViewModel()

        activity?.let { act ->
            profileViewModel = ViewModelProviders.of(act).get(ProfileViewModel::class.java)
            // The profile LiveData is seeded with userInfo before observing, so the observer
            // receives this profile once it becomes active, and a null userInfo resets both
            // counts.
            profileViewModel?.profile?.value = userInfo

            // The observer is tied to the fragment's lifecycle. A null profile
            // resets both counts to 0.
            profileViewModel?.profile?.observe(this, Observer<BuzzProfile> {
                postCount = it?.postCount?.toInt() ?: 0
                followersCount = it?.followingsCount?.toInt() ?: 0
            })
        }
    }

    /**
     * Undoes the EventBus registration and the subscribe listener added in onCreate, and releases
     * the stream engine after the base teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        draftCard = null
        EventBus.getDefault().unregister(this)
        SubscribeServiceHolder.INSTANCE.account.removeListener(this)
        streamEngine.release()
    }

    /**
     * Pull-to-refresh stays off for this page, and onViewCreated also disables the refresh layout
     * itself.
     */
    override val isSwipeEnabled: Boolean = false

    override fun onResume() {
        super.onResume()
        // enabled is never set back to true in this class, so after the first resume
        // shouldAutoPlay returns false.
        if (enabled) {
            enabled = false
        }
        // The entry type is read on the background pool and applied back in the fragment's scope.
        // Only the two WITH_LIVE types show the live entry, and a null type leaves the view as it
        // is.
        if (emptyView != null) {
            launch {
                val type = withContext(ThreadPools.backgroundDispatcher) {
                    ServiceRegistry.getFirst(UgcEntranceTypeProvider::class.java).getEntranceType(false)
                }
                type?.let {
                    emptyView?.setShowLiveEntry(it == BuzzUgcEntranceType.WITH_LIVE
                        || it == BuzzUgcEntranceType.WITH_LIVE_AND_TEMPLATE)
                }
            }
        }
    }

    /**
     * Sets up the forbidden view and the refresh layout once the view exists, since both use
     * cached views from the page layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The forbidden state is shown before any load, since shouldAutoPlay returns false for
        // such profiles.
        if (userInfo?.isForbidden == true) {
            showForbiddenView(true)
        }
        (findCachedView(R.id.article_list_refresh_layout) as SwipeRefreshLayoutCustom)
            .isEnabled = false
        (findCachedView(R.id.article_list_refresh_layout) as SwipeRefreshLayoutCustom)
            .setProgressViewOffset(
                true, -ScreenUtils.dpToPx(context!!, 50).toInt(),
                -ScreenUtils.dpToPx(context!!, 50).toInt()
            )
    }

    /**
     * Reads from the passed bundle, or from the fragment arguments when that bundle is null.
     */
    override fun handleArguments(bundle: Bundle?) {
        val args = if (bundle != null) bundle else arguments
        args?.let {
            // Any exception while reading leaves the remaining fields as they were, and the counts
            // below are then taken from whatever userInfo holds.
            try {
                eventParams.putLong("buzz_profile_uid", it.getLong("buzz_profile_uid", 0L))
                enterProfilePosition = it.getString("enter_profile_position")
                categoryParameter = it.getString("category_parameter", "")
                categoryConfigMark = it.getString("category_config_mark", "")
                userInfo = it.getParcelable("profileInfoModel")
            } catch (e: Exception) {
            }
        }

        // Both counts stay null when there is no profile, and later increments and decrements
        // leave a null count null.
        postCount = userInfo?.postCount?.toInt()
        followersCount = userInfo?.followersCount?.toInt()

        // The engine param is built here (createEngineParam), once: later calls keep the existing
        // param, including any categoryParameter set by profile events.
        super.handleArguments(bundle)
    }

    /**
     * Null category values become empty strings, and loadRemoteWhenStart is false, so the engine
     * does not load from the network when it starts.
     */
    override fun createEngineParam(): CoreEngineParam {
        return CoreEngineParam(
            feedType = 4,
            category = "486",
            categoryParameter = categoryParameter ?: "",
            categoryConfigMark = categoryConfigMark ?: "",
            loadRemoteWhenStart = false
        ).apply { openPersist = false }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These defaults are the event parameters shared by every event from this page, and
        // comment_click_by depends on whether the profile is the owner's.
        eventParams.apply {
            putString("category_name", "486", false)
            putString("action_position", "channel", false)
            putString("enter_profile_position", "channel", false)
            putString("follow_source", "popular", false)
            putString("buzz_card_position", "position_profile", false)
            putString("enter_from", "click_home_page_list", false)
            putString("comment_click_by", if (refreshOrShowError()) "click_own_homepage" else "click_other_homepage", false)
            putString("article_come_from", "home_page_list", false)
            putString("topic_click_position", "homepage_hashtag", false)
            putString("favor_position", "channel", false)
        }
        // The check is needed because greenrobot EventBus throws when an object that is already
        // registered registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        SubscribeServiceHolder.INSTANCE.account.addListener(this)
        if (refreshOrShowError()) {
            val draftCounter = ServiceRegistry.getFirst(DraftCounter::class.java)
        }
    }

    /**
     * Following adds one to followersCount and marks the task with id 4 (followTask) finished,
     * whatever the count is.
     */
    override fun onSubscribeStateChanged(userId: Long, subscribed: Boolean) {
        if (subscribed) {
            val cardRef = followersCount?.let { it + 1 }
            followersCount = cardRef
            val list = profileViewModel?.guideTasks?.value
            val followTask =
                list?.find { it.taskId == 4 }
            followTask?.isFinish = true
            profileViewModel?.guideTasks?.value = list
        } else {
            // Unfollowing subtracts one, and a null count returns early. Example: 1 becomes 0 and
            // followTask is reset to unfinished, while 3 becomes 2 and the tasks stay unchanged.
            val cardRef = followersCount?.let { it - 1 }
            followersCount = cardRef
            val followIt = cardRef ?: return
            if (followIt == 0) {
                val list = profileViewModel?.guideTasks?.value
                val followTask =
                    list?.find { it.taskId == 4 }
                followTask?.isFinish = false
                profileViewModel?.guideTasks?.value = list
            }
        }
    }

    /**
     * Only events whose source is "post" are handled, and only while the page view exists, since
     * the paths below submit cards to the list.
     */
    override fun onRefreshEvent(event: ProfileEvent?) {
        if (event == null || event.source != "post" || !isPageViewCreated()) {
            return
        }
        // A followed (refresh-all) event empties the shown list and sets categoryParameter to "-1"
        // for the next engine request, and it does so without loading.
        if (event.followed) {
            viewModel.state.value?.cardDataModels = ArrayList()
            viewModel.state.value?.cardDataModels?.let { submitCards(it) }
            engineParam?.categoryParameter = "-1"
            return
        }
        // On success, the new profile is pushed to the shared view model with its guidance list,
        // and the feed reloads from event.offset with the user id as the category parameter.
        if (event.success) {
            event.profile?.let {
                userInfo = it
                profileViewModel?.profile?.value = it
                profileViewModel?.guideTasks?.value = it.guidanceList
            }
            engineParam?.categoryParameter = event.userId.toString()
            loadFeed(event.offset, true)
        }
    }

    /**
     * Delivered on the main thread, so the view model list and the adapter are touched from the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInsertCardsEvent(event: LocalDataEvent) {
        // Local inserts apply only to the owner's own profile while the fragment is alive and its
        // view exists.
        if (!isLifecycleDestroyed() && isPageViewCreated() && refreshOrShowError()) {
            // Only items tagged with this page's key are kept. Example: two items where one has
            // the tag "486" leave one feed to insert.
            val data = event.items.filter { it.tags.contains("486") }.map { it.feed }
            if (data.isNotEmpty()) {
                val cardRef = postCount?.let { it + 1 }
                postCount = cardRef
                // A count that goes from 0 to 1 marks the uploadTask (id 3) finished, and writing
                // the list back notifies the task's observers.
                if (postCount == 1) {
                    val list = profileViewModel?.guideTasks?.value
                    val uploadTask =
                        list?.find { it.taskId == 3 }
                    uploadTask?.isFinish = true
                    profileViewModel?.guideTasks?.value = list
                }
                val dataSource = viewModel
                // A draft card sits at index 0, so the insert position moves down by one. For
                // example, event.count 0 becomes index 1. refreshDraftCard first rebuilds that
                // draft card at the top.
                val index = if (hasDraftCard()) {
                    refreshDraftCard()
                    event.count + 1
                } else {
                    event.count
                }
                dataSource.insertItems(data, index)
                refreshOrShowError()
            }
        }
        // For another user's profile, the list is filtered and resubmitted, so local and draft
        // cards from this event never stay visible.
        if (!refreshOrShowError()) refreshCardList(true)
    }

    /**
     * Holds the latest positive draft count and is cleared in onDestroy, and refreshDraftCard
     * rebuilds the top card from it.
     */
    var draftCard: DraftCardModel? = null
    /**
     * Counts start from the profile in handleArguments, the profile observer then overwrites them,
     * and null means unknown.
     */
    private var postCount: Int? = null
    private var followersCount: Int? = null
    var profileViewModel: ProfileViewModel? = null
    var userInfo: BuzzProfile? = null
    var categoryParameter: String? = null
    var categoryConfigMark: String? = null
    var enterProfilePosition: String? = null
    var emptyView: BuzzNativeProfilePostEmptyView? = null
    /**
     * A single instance of the publish callbacks that the empty view can call.
     */
    val emptyViewListener = EmptyViewClickListener()
    var showActionBar = true
    private var enabled = true

    /**
     * Each callback logs the publish type and makes a trace id, and every callback except
     * onPublishTemplate runs the account status check at the entry stage only when an activity is
     * attached.
     */
    inner class EmptyViewClickListener : BuzzNativeProfilePostEmptyView.PublishCallback {
        override fun onPublishGallery() {
            Logger.d(
                "ugc",
                "enter ugc [${UgcType.HELO_MEDIA_CHOOSER.publishType}] from [profile]"
            )
            val traceId = TraceIdManager.generateTraceId()
            activity?.let {
                ServiceRegistry.getFirst(IUgcAccountStatusService::class.java).canUseAccount(
                    it,
                    IUgcAccountStatusService.Stage.STAGE_ENTRY
                )
            }
        }

        override fun onPublishPoll() {
            Logger.d("ugc", "enter ugc [${UgcType.HELO_POLL.publishType}] from [profile]")
            val traceId = TraceIdManager.generateTraceId()
            val startTs = SystemClock.elapsedRealtime()
            // A separate EventParams is built from the fragment's params, and the same startTs
            // fills both start-time keys so that they match.
            val eventParams = EventParams(this@BuzzNativeProfilePostFragment.eventParams, "homepage_tool_bar")
            eventParams.putString("ugc_publish_page_enter_from", "homepage_tool_bar", false)
            eventParams.putLong("ugc_publish_page_enter_start_time", startTs)
            eventParams.putString("ugc_publish_type", UgcType.HELO_POLL.publishType, false)
            eventParams.putString("ugc_click_by", "homepage_tool_bar", false)
            eventParams.putLong("ugc_trace_start_time", startTs)
            val act = activity
            // With an activity whose account status check lets the entry pass, the click event is
            // reported and the vote editor is asked for; otherwise nothing runs.
            if (act != null && ServiceRegistry.getFirst(IUgcAccountStatusService::class.java).canUseAccount(
                    act,
                    IUgcAccountStatusService.Stage.STAGE_ENTRY
                )
            ) {
                // The click event uses the fragment's eventParams, while the vote editor gets the
                // local copy with the publish keys.
                EventReporter.report(activity, UgcEntranceClickEvent(
                    "homepage_tool_bar", "vote", traceId, helper = this@BuzzNativeProfilePostFragment.eventParams))
                val editGate = ServiceRegistry.getFirst(UgcEditGate::class.java)
                val ctx = context!!
                val extras = UgcEventExtras()
                extras.json.put("click_by", "homepage_tool_bar")
                editGate.canEditVote(
                    ctx,
                    UgcPostEditVoteParams(traceId, UgcType.HELO_POLL, eventExtras = extras),
                    eventParams
                )
            }
        }

        override fun onPublishVideo() {
            Logger.d(
                "ugc",
                "enter ugc [${UgcType.VIDEO_GALLERY.publishType}] from [profile]"
            )
            val traceId = TraceIdManager.generateTraceId()
            activity?.let {
                ServiceRegistry.getFirst(IUgcAccountStatusService::class.java).canUseAccount(
                    it,
                    IUgcAccountStatusService.Stage.STAGE_ENTRY
                )
            }
        }

        override fun onPublishWord() {
            Logger.d(
                "ugc",
                "enter ugc [${UgcType.WORD_WITH_PIC.publishType}] from [profile]"
            )
            val traceId = TraceIdManager.generateTraceId()
            activity?.let {
                ServiceRegistry.getFirst(IUgcAccountStatusService::class.java).canUseAccount(
                    it,
                    IUgcAccountStatusService.Stage.STAGE_ENTRY
                )
            }
        }

        /**
         * The live button either shows a dialog titled with the disable reason when live is off,
         * or reports the click and then opens the apply page or launches live.
         */
        override fun onPublishLive() {
            Logger.d("ugc", "enter ugc [live] from [profile]")
            val traceId = TraceIdManager.generateTraceId()
            activity?.let { act ->
                val showLiveApply = ServiceRegistry.getFirst(LiveConfigSource::class.java).getShowLiveApply().getValue() as Boolean
                if (!(ServiceRegistry.getFirst(LiveConfigSource::class.java).getEnableLive().getValue() as Boolean)) {
                    ServiceRegistry.getFirst(LiveDialogFactory::class.java)
                        .createDialog(act)
                        .setTitle(ServiceRegistry
                            .getFirst(LiveConfigSource::class.java).getDisableReason().getValue() as String
                        ).build()
                } else {
                    EventReporter.report(activity, UgcEntranceClickEvent(
                        "homepage_tool_bar", "live", traceId, helper = this@BuzzNativeProfilePostFragment.eventParams))
                    val bundle = Bundle()
                    bundle.putBoolean("from_ugc", true)
                    // When the apply page is shown, the router opens the configured URL, and the
                    // from_ugc bundle goes only to the live launcher.
                    if (showLiveApply) {
                        SmartRouter.buildRoute(act,
                            ServiceRegistry.getFirst(LiveConfigSource::class.java).getLiveConfig().getValue().liveAuthorityApplyUrl).open()
                    } else {
                        ServiceRegistry.getFirst(LiveLauncher::class.java)
                            .launch(act, bundle)
                    }
                }
            }
        }

        override fun onPublishTemplate() {
            // This runs in GlobalScope on the main dispatcher, so it is not cancelled with the
            // fragment, and it does nothing once the activity is gone.
            GlobalScope.launch(ThreadPools.mainDispatcher) {
                activity?.let {
                    ServiceRegistry.getFirst(IUgcAccountStatusService::class.java).canUseAccount(
                        it,
                        IUgcAccountStatusService.Stage.STAGE_ENTRY
                    )
                }
            }
        }
    }

    /**
     * Switches the shared abnormal state group between the no-post view and the forbidden view,
     * and does nothing before the page view exists.
     */
    private fun showForbiddenView(show: Boolean) {
        if (!isPageViewCreated()) {
            return
        }

        // This local name hides the emptyView field, and the forbidden view is inflated and added
        // only the first time, because the id set on it lets later calls find it.
        var emptyView = (findCachedView(R.id.abnormal_state_view_group) as FrameLayout)
            .findViewById<View>(R.id.buzz_profile_post_forbidden_view)
        if (emptyView == null) {
            emptyView = LayoutInflater.from(context).inflate(
                R.layout.gh,
                findCachedView(R.id.abnormal_state_view_group) as FrameLayout, false
            )
            emptyView.id = profileForbiddenViewId

            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
            (findCachedView(R.id.abnormal_state_view_group) as FrameLayout)
                .addView(emptyView, layoutParams)
        }

        val postEmptyView = (findCachedView(R.id.abnormal_state_view_group) as FrameLayout)
            .findViewById<View>(R.id.buzz_profile_post_empty_view)
        // Showing it hides the no-post view and shows the container, and hiding it does the
        // reverse and removes the container from layout.
        if (show) {
            ScreenUtils.setViewVisibility(postEmptyView, View.GONE)
            ScreenUtils.setViewVisibility(emptyView, View.VISIBLE)
            ScreenUtils.setViewVisibility(
                findCachedView(R.id.abnormal_state_container) as NestedScrollView, View.VISIBLE)
        } else {
            ScreenUtils.setViewVisibility(postEmptyView, View.VISIBLE)
            ScreenUtils.setViewVisibility(emptyView, View.GONE)
            ScreenUtils.setViewVisibility(
                findCachedView(R.id.abnormal_state_container) as NestedScrollView, View.GONE)
        }
    }

    /**
     * Keeps at most one DraftCardModel at the top of the state list, using the count from
     * draftCard, and returns early when either draftCard or the state list is null.
     */
    fun refreshDraftCard() {
        draftCard?.let { draftCard ->
            val cardList = viewModel.state.value?.cardDataModels ?: return
            if (draftCard.count > 0) {
                // Example: [Draft(2), A, B] with count 3 becomes [Draft(3), A, B], while an empty
                // list or one holding only drafts becomes [Draft(3)].
                if (cardList.size > 0) {
                    val filtered = cardList.filter { item ->
                        item !is DraftCardModel
                    }.takeIf { it.isNotEmpty() }
                    if (filtered != null) {
                        val newList = mutableListOf<FeedItem>().apply {
                            add(0, DraftCardModel(draftCard.count))
                            addAll(filtered)
                        }
                        viewModel.state.value?.cardDataModels = newList
                        submitCards(newList)
                        return
                    }
                    val newList = mutableListOf<FeedItem>(DraftCardModel(draftCard.count))
                    viewModel.state.value?.cardDataModels = newList
                    submitCards(newList)
                } else {
                    val newList = mutableListOf<FeedItem>(DraftCardModel(draftCard.count))
                    viewModel.state.value?.cardDataModels = newList
                    submitCards(newList)
                }
            } else {
                // A count of 0 or less removes every draft card, and the list is written back and
                // resubmitted only when something was removed.
                val newList = cardList.filter { item ->
                    item !is DraftCardModel
                }.toMutableList()
                if (newList.size != cardList.size) {
                    submitCards(newList)
                    viewModel.state.value?.cardDataModels = newList
                }
            }
        }
    }

    // Other users must not see draft cards or the owner's local, unpublished cards
    private fun refreshCardList(refreshList: Boolean) {
        // Returns at once for the owner's profile, so only a visitor's view of the list is
        // filtered.
        if (refreshOrShowError()) return
        viewModel.state.value?.apply {
            // Cards that are drafts, or articles whose cardState is a CardStateImpl, are dropped,
            // and a null list becomes an empty one.
            cardDataModels = viewModel.state.value?.cardDataModels?.filter { item ->
                !(item is DraftCardModel || (item as? ArticleCardData)?.cardState is CardStateImpl)
            }?.toMutableList() ?: mutableListOf<FeedItem>()
        }
        // The state is always replaced, but the adapter is updated only when refreshList is true.
        if (refreshList) viewModel.state.value?.cardDataModels?.also { submitCards(it) }
    }

    /**
     * Does nothing until both the recycler view and the adapter exist, and otherwise hands the
     * list to updateItemsSafely.
     */
    private fun submitCards(list: List<FeedItem>) {
        recView?.also { view ->
            adapter?.let { updateItemsSafely(view, it, list) }
        }
    }

    companion object {
        private val className: String = BuzzNativeProfilePostFragment::class.java.toString()
        /**
         * These ids are given to the inflated views so that later findViewById lookups in
         * showForbiddenView return them.
         */
        private var profileEmptyViewId = R.id.buzz_profile_post_empty_view
        private var profileForbiddenViewId = R.id.buzz_profile_post_forbidden_view
    }
}

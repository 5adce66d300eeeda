/*
 * Runs a card feed screen: it reads the tab id and engine parameters from arguments, registers a
 * multitype binder for each card model on the adapter, and builds the recycler view and a
 * FeedViewModel over the shared stream engine. It also tracks a push group id. applyPushParams
 * reads that id from the activity intent and adds it to the engine query. onRefreshData reports a
 * push insert event when a pull refresh contains the id, and clearPushGroupId strips it from the
 * intent and the query. PushFeedObserver reloads the feed when the entrance signals a deeplink
 * refresh for this category, and subclasses must supply createEngineParam.
 */
package com.ss.android.buzz.feed.biz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.android.impression.service.ImpressionServiceProvider
import com.bytedance.i18n.business.helo.entrance.service.HeloEntranceService
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.video.api.VideoContainerProvider
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.FeedCacheKeys
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.ad.view.FeedAdDividerDecoration
import com.ss.android.buzz.feed.card.imagecard.BuzzImageCardBinder
import com.ss.android.buzz.feed.card.imagecard.BuzzImageTextCardBinder
import com.ss.android.buzz.feed.card.imagecard.BuzzTextCardBinder
import com.ss.android.buzz.feed.card.imagecard.style.GalleryImageCard
import com.ss.android.buzz.feed.card.imagecard.style.SingleImageCard
import com.ss.android.buzz.feed.card.imagecard.style.CoverImageCard
import com.ss.android.buzz.feed.card.imagecard.presenter.BuzzShareActionBarPresenter
import com.ss.android.buzz.feed.card.imagecard.presenter.BuzzActionBarPresenterSecondary
import com.ss.android.buzz.feed.card.imagecard.presenter.BuzzActionBarPresenterTertiary
import com.ss.android.buzz.feed.card.imagepollcard.BuzzImagePollCardBinder
import com.ss.android.buzz.feed.card.imagepollcard.presenter.BuzzImagePollCardConfig
import com.ss.android.buzz.feed.card.luckybanner.BuzzFeedBannerCardBinder
import com.ss.android.buzz.feed.card.luckybanner.BuzzFeedBannerConfig
import com.ss.android.buzz.feed.card.luckybanner.BuzzFeedBannerData
import com.ss.android.buzz.feed.card.placeholder.ColdLaunchPlaceHolderCardBinder
import com.ss.android.buzz.feed.card.placeholder.ColdLaunchPlaceHolderData
import com.ss.android.buzz.feed.card.textpollcard.BuzzTextPollCardBinder
import com.ss.android.buzz.feed.card.textpollcard.model.TextPollCardModel
import com.ss.android.buzz.feed.card.textpollcard.presenter.BuzzTextPollCardConfig
import com.ss.android.buzz.feed.card.videocard.BuzzVideoCardBinder
import com.ss.android.buzz.feed.card.videocard.model.VideoCardModel
import com.ss.android.buzz.feed.card.videocard.presenter.VideoCardActionBar
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarPosition
import com.ss.android.buzz.feed.component.mediacover.helper.MediaCoverController
import com.ss.android.buzz.feed.cricketmatch.BuzzMatchBinder
import com.ss.android.buzz.feed.cricketmatch.model.BuzzMatchModel
import com.ss.android.buzz.feed.dagger.CoreEngineParam
import com.ss.android.buzz.feed.dagger.FeedEngine
import com.ss.android.buzz.feed.data.AggregatedCardData
import com.ss.android.buzz.feed.data.TopicRecommendModel
import com.ss.android.buzz.feed.data.TopicRecommendModelV2
import com.ss.android.buzz.feed.framework.AbsFeedFragment
import com.ss.android.buzz.feed.framework.FeedExtendAdapter
import com.ss.android.buzz.feed.framework.MediaCoverControllerFactory
import com.ss.android.buzz.feed.framework.base.FeedViewModel
import com.ss.android.buzz.feed.framework.doInBackGround
import com.ss.android.buzz.feed.streamprovider.engine.BuzzStreamDataEngine
import com.ss.android.buzz.feed.topicrecommend.TopicRecommendBinder
import com.ss.android.buzz.feed.topicrecommend.TopicRecommendBinderV2
import com.ss.android.buzz.feed.userrecommend.BuzzUserRecommendBinder
import com.ss.android.buzz.impression.BuzzImpressionItemHolder
import com.ss.android.buzz.live.LiveService2
import com.ss.android.buzz.userrecommend.model.RecommendUserResponse
import com.ss.android.detailaction.ActionHelper
import com.ss.android.framework.statistic.event.StatisticEventUtils
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.feed.status.FeedStatusController
import com.ss.android.utils.app.AppLocaleManager
import me.drakeet.multitype.ClassLinker
import me.drakeet.multitype.ItemViewBinder
import org.json.JSONObject
import java.util.Locale

@Suppress("LeakingThis", "HasPlatformType")
abstract class BuzzFeedFragment : AbsFeedFragment() {

    /**
     * Private and never reassigned in this class, so the dislike flag handed to every card config
     * changes only through an override of hasSupportDislike().
     */
    private var hasSupportDislike = false
    /**
     * Like hasSupportDislike, this is never reassigned here; only the video card config reads it,
     * through hasShareEnabled().
     */
    private var hasShareEnabled = false
    open fun hasSupportDislike() = hasSupportDislike
    /**
     * Prefers the bundle passed in over the fragment's arguments. createEngineParam runs only
     * while engineParam is still null, so a value set earlier is kept. setupFeedViewModel
     * dereferences engineParam with !!, so it must be non-null by then.
     */
    override fun handleArguments(bundle: Bundle?) {
        super.handleArguments(bundle)
        val args = bundle ?: arguments
        // A bundle without the key yields the default -1. A null args gives null, the cast to Int
        // throws, and the empty catch leaves bottomTabId unchanged.
        try {
            // A missing bundle keeps the default tab id
            bottomTabId = args?.getInt("BottomTabId", -1) as Int
        } catch (e: Exception) {
        }
        engineParam ?: let {
            engineParam = createEngineParam()
        }
    }

    /**
     * Called from handleArguments only when no engine param exists yet. Its result feeds the
     * FeedViewModel and is the object whose query extras the push id code edits.
     */
    abstract fun createEngineParam(): CoreEngineParam

    /**
     * Read once when the fragment is constructed, so every card config gets the locale in force at
     * that moment, not a later one.
     */
    val appLocale: Locale = AppLocaleManager.getInstance().locale

    /**
     * Null until handleArguments or a subclass sets it; clearPushGroupId and shouldShowImpression
     * treat null as nothing to do.
     */
    protected var engineParam: CoreEngineParam? = null
    /**
     * Null means no push to track, and -1 means the intent had no group_id. applyPushParams sets
     * it, and reportEventInBackground resets it to null after the first match.
     */
    protected var pushGroupId: Long? = null
    /**
     * Stays -1 unless the arguments carry a BottomTabId; getCount returns it.
     */
    var bottomTabId: Int = -1

    /** The video cards' media cover controller (their config's mediaHelper), made for this page. */
    val videoHelper: MediaCoverController by lazy {
        // The controller is built on first access, in initAdapterBinders, and its parent fragment
        // is set to this page before any card uses it.
        MediaCoverControllerFactory().also { it.mParentFragment = this }
    }

    /** The bottom tab that shows this feed (Counter: a reselected tab refreshes its feed). */
    override fun getCount(): Int = bottomTabId

    /**
     * The same instance is returned by getFeedEngine and passed to FeedViewModel. A subclass that
     * swaps it must do so before setupFeedViewModel runs.
     */
    protected var streamEngine: FeedEngine = BuzzStreamDataEngine()

    open fun hasShareEnabled() = hasShareEnabled

    /**
     * Final, so every subclass feeds data through streamEngine and replaces that field rather than
     * this method.
     */
    final override fun getFeedEngine(): FeedEngine = streamEngine

    override fun getLayoutId() = R.layout.fp
    /**
     * Final, so pull-to-refresh cannot be turned off by subclasses; the pull flag reaches
     * reportEventInBackground through onRefreshData.
     */
    final override fun isPullToRefreshEnabled() = true
    open fun shouldRetainState() = false

    /**
     * Each card type gets its own EventParams child named after its binder class and its own
     * action bar config. All of them share one impression group and tracker. Because every call
     * goes through adapter?., nothing is registered while the adapter is null.
     */
    override fun initAdapterBinders() {
        // A child of eventParams, so video card events carry the page's keys plus anything the
        // binder adds.
        val videoEventParams = EventParams(eventParams, BuzzVideoCardBinder::class.java.name)
        val videoCardConfig = VideoCardActionBar(
            actionHelper,
            appLocale,
            StatisticEventUtils.StatisticActionRefs.BUZZ_CARD_MORE,
            BuzzActionBarPosition.FEED_CARD_ACTION_BAR,
            hasSupportDislike(),
            hasShareEnabled(),
            videoDownloadUtils,
            category = getCategoryName(),
            actionBarStyle = actionBarStyle,
            lifecycleOwner = this,
            recycleViewItemStateOwner = this,
            basePage = this,
            extras = refreshOnStart()
        )
        // Assigned before the binder is registered, so the binder sees the page's media controller
        // from its first bind.
        videoCardConfig.mediaHelper = videoHelper
        adapter?.registerBinder(
            VideoCardModel::class.java,
            BuzzVideoCardBinder(impressionGroup(), impressionTracker(), videoCardConfig, videoEventParams)
        )
        videoCardConfig.mediaHelper = videoHelper

        // The gallery image model is bound by BuzzImageCardBinder, with a share action bar
        // presenter as its config.
        val imageEventParams = EventParams(eventParams, BuzzImageCardBinder::class.java.name)
        val imageCardConfig = BuzzShareActionBarPresenter(
            actionHelper,
            appLocale,
            StatisticEventUtils.StatisticActionRefs.BUZZ_CARD_MORE,
            BuzzActionBarPosition.FEED_CARD_ACTION_BAR,
            hasSupportDislike(),
            getCategoryName(),
            actionBarStyle,
            this,
            this,
            this,
            refreshOnStart()
        )
        // Registering by class means only GalleryImageCard instances reach this binder.
        adapter?.registerBinder(
            GalleryImageCard::class.java,
            BuzzImageCardBinder(impressionGroup(), impressionTracker(), imageCardConfig, imageEventParams)
        )

        // SingleImageCard items use the image-text binder and the secondary action bar presenter.
        val imageTextEventParams = EventParams(eventParams, BuzzImageTextCardBinder::class.java.name)
        val imageTextCardConfig = BuzzActionBarPresenterSecondary(
            actionHelper,
            appLocale,
            StatisticEventUtils.StatisticActionRefs.BUZZ_CARD_MORE,
            BuzzActionBarPosition.FEED_CARD_ACTION_BAR,
            hasSupportDislike(),
            getCategoryName(),
            actionBarStyle,
            this,
            this,
            this,
            refreshOnStart()
        )
        adapter?.registerBinder(
            SingleImageCard::class.java,
            BuzzImageTextCardBinder(impressionGroup(), impressionTracker(), imageTextCardConfig, imageTextEventParams)
        )

        // Used only by the text poll binder, which the class linker below picks when cardType is
        // 0.
        val textPollEventParams = EventParams(eventParams, BuzzTextPollCardBinder::class.java.name)
        val textPollCardConfig = BuzzTextPollCardConfig(
            actionHelper,
            appLocale,
            StatisticEventUtils.StatisticActionRefs.BUZZ_CARD_MORE,
            BuzzActionBarPosition.FEED_CARD_ACTION_BAR,
            hasSupportDislike(),
            getCategoryName(),
            actionBarStyle,
            this,
            this,
            this,
            refreshOnStart()
        )
        // Used by the image poll binder, which the linker below picks for every cardType other
        // than 0; for example, a poll with cardType 2 renders with this config.
        val imagePollEventParams = EventParams(eventParams, BuzzImagePollCardBinder::class.java.name)
        val imagePollCardConfig = BuzzImagePollCardConfig(
            actionHelper,
            appLocale,
            StatisticEventUtils.StatisticActionRefs.BUZZ_CARD_MORE,
            BuzzActionBarPosition.FEED_CARD_ACTION_BAR,
            hasSupportDislike(),
            getCategoryName(),
            actionBarStyle,
            this,
            this,
            this,
            refreshOnStart()
        )
        // Text and image polls share one model; the poll type picks the binder
        adapter?.registerWithBinders(
            TextPollCardModel::class.java,
            BuzzTextPollCardBinder(
                impressionGroup(), impressionTracker(), textPollCardConfig, textPollEventParams,
                networkClient, appConfig
            ),
            BuzzImagePollCardBinder(
                impressionGroup(), impressionTracker(), imagePollCardConfig, imagePollEventParams,
                networkClient, appConfig
            )
        )?.withClassLinker(ClassLinker<TextPollCardModel> { _, data ->
            // The card binders are multitype binders of Any: the linker names them by class.
            @Suppress("UNCHECKED_CAST")
            (if (data.cardType == 0) BuzzTextPollCardBinder::class.java else BuzzImagePollCardBinder::class.java)
                as Class<out ItemViewBinder<TextPollCardModel, *>>
        })

        // CoverImageCard items are bound by BuzzTextCardBinder with the tertiary presenter.
        val textEventParams = EventParams(eventParams, BuzzTextCardBinder::class.java.name)
        val textCardConfig = BuzzActionBarPresenterTertiary(
            actionHelper,
            appLocale,
            StatisticEventUtils.StatisticActionRefs.BUZZ_CARD_MORE,
            BuzzActionBarPosition.FEED_CARD_ACTION_BAR,
            hasSupportDislike(),
            getCategoryName(),
            actionBarStyle,
            this,
            this,
            this,
            refreshOnStart()
        )
        adapter?.registerBinder(
            CoverImageCard::class.java,
            BuzzTextCardBinder(impressionGroup(), impressionTracker(), textCardConfig, textEventParams)
        )

        // Topic recommendation cards get only their own event params, with no action bar config or
        // impression tracking.
        adapter?.registerBinder(
            TopicRecommendModel::class.java,
            TopicRecommendBinder(
                EventParams(eventParams, TopicRecommendBinder::class.java.name)
            )
        )

        // The V2 binder also receives this fragment, besides its event params.
        adapter?.registerBinder(
            TopicRecommendModelV2::class.java,
            TopicRecommendBinderV2(
                EventParams(eventParams, TopicRecommendBinderV2::class.java.name),
                this
            )
        )

        // Match cards take only event params.
        val matchEventParams = EventParams(eventParams, BuzzMatchBinder::class.java.name)
        adapter?.registerBinder(BuzzMatchModel::class.java, BuzzMatchBinder(matchEventParams))

        val userRecommendEventParams = EventParams(eventParams, BuzzUserRecommendBinder::class.java.name)
        // The user recommendation binder gets the network client cast to NetworkClient and the app
        // config, beside its own event params.
        adapter?.registerBinder(
            RecommendUserResponse::class.java,
            BuzzUserRecommendBinder(
                userRecommendEventParams,
                networkClient as NetworkClient,
                appConfig
            )
        )

        val bannerEventParams = EventParams(eventParams, BuzzFeedBannerCardBinder::class.java.name)
        // The banner binder uses impressions like the content cards; its config takes this
        // fragment three times, as the other card configs do.
        adapter?.registerBinder(
            BuzzFeedBannerData::class.java,
            BuzzFeedBannerCardBinder(
                bannerEventParams,
                impressionGroup(),
                impressionTracker(),
                BuzzFeedBannerConfig(appLocale, getCategoryName(), this, this, this)
            )
        )

        // The cold launch placeholder binder takes no config or event params.
        adapter?.registerBinder(ColdLaunchPlaceHolderData::class.java, ColdLaunchPlaceHolderCardBinder())
    }

    /**
     * Returns null before the view exists or when the layout has no empty_layout.
     */
    override fun createEmptyLayout(): ViewGroup? = view?.findViewById<RelativeLayout>(R.id.empty_layout)

    /**
     * Both keys tag every event from this page with the channel view and this feed's category.
     */
    override fun fillEventParams(helper: EventParams) {
        helper.putString("View", "Channel", false)
        helper.putString("View Channel", getCategoryName(), false)
    }

    /**
     * Leaving and entering the feed send the same enter event; duration and startTime are not
     * used. A detached fragment with no context sends nothing.
     */
    override fun onFeedInvisible(duration: Long) {
        val context = context ?: return
        com.ss.android.buzz.util.EventReporter.sendEnterEvent(context, eventParams)
    }

    override fun onFeedVisible(startTime: Long) {
        val context = context ?: return
        com.ss.android.buzz.util.EventReporter.sendEnterEvent(context, eventParams)
    }

    /**
     * Null by default; every card config gets it as extras. Each call builds the value again, so
     * an override may hand out a different map per config.
     */
    open fun refreshOnStart(): Map<String, Any>? = null

    /**
     * The full-screen container comes only from an activity implementing VideoContainerProvider;
     * otherwise null.
     */
    override fun createFullScreenLayout(): ViewGroup? {
        if (activity is VideoContainerProvider) {
            return (activity as VideoContainerProvider).container
        }

        return null
    }

    /**
     * Runs only when the refreshed data does not ask to keep push params. It drops group_id from
     * the intent and push_gid from the engine query, so later loads and applyPushParams no longer
     * see the push. The pushGroupId field itself is left as it is.
     */
    fun clearPushGroupId(data: AggregatedCardData) {
        if (!data.extendDataModel.keepPushParams) {
            activity?.intent?.removeExtra("group_id")
            engineParam?.extraQueryKValue?.run {
                remove("push_gid")
            }
        }
    }

    /**
     * The data's visible flag is passed on as the pull flag for push reporting.
     */
    override fun onRefreshData(data: AggregatedCardData) {
        super.onRefreshData(data)
        reportEventInBackground(data.extendDataModel.visible, data)
    }

    /**
     * Matches on the calling thread, reports off the main thread, and fires only on pull refreshes.
     * The push keys go into a child of eventParams for this event only. Because pushGroupId is cleared on
     * the first match, at most one PushInsertEvent is sent per push id, even if the id appears
     * twice in the list.
     */
    private fun reportEventInBackground(isPull: Boolean, rawData: AggregatedCardData) {
        // Example: pushGroupId 123 and card ids [5, 123] give a match on the second card; one
        // event is sent and the field becomes null.
        if (isPull && pushGroupId != null && pushGroupId != -1L) {
            // The loop does not stop after a match, but the cleared field makes later cards
            // compare against null.
            rawData.cardDataModels.forEach {
                if (it.id == pushGroupId) {
                    pushGroupId = null
                    val pushEventParams = EventParams(eventParams, BuzzFeedFragment::class.java.name)
                    pushEventParams.run {
                        putString("push_insert_impr_id", it.impr_Id, false)
                        putLong("push_insert_gid", it.id)
                        putString("category_name", getCategoryName(), false)
                    }
                    // Only the report call runs in the background; the params are already filled
                    // on the calling thread.
                    doInBackGround {
                        EventReporter.report(BuzzStatEvents.PushInsertEvent(pushEventParams))
                    }
                }
            }
        }
    }

    /**
     * Open so a subclass layout can use another recycler id in createRecView.
     */
    open fun getFeedListId() = R.id.feed_list

    override fun impressionGroup(): ImpressionGroup = impressionGroup

    override fun impressionTracker(): BuzzImpressionItemHolder = impressionManager

    /**
     * The factory runs only when this fragment has no FeedViewModel yet; otherwise the existing
     * one is returned. engineParam!! throws if handleArguments left it null.
     */
    override fun setupFeedViewModel() {
        viewModel = (ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return FeedViewModel(streamEngine, engineParam!!) as T
            }
        }).get(FeedViewModel::class.java))
    }

    /**
     * Looks up this feed's count in feedTopTimes under the cache key built from engineParam. A
     * missing entry, a value that fails toLong, a null engineParam or any thrown exception gives
     * 0. Example: a stored "3" yields 3 and returns false, while no entry returns true.
     */
    open fun shouldShowImpression(): Boolean {
        val feedTopTimes = engineParam?.let { param ->
            try {
                BuzzSPModel.feedTopTimes.value.get(FeedCacheKeys.buildCacheKeyFromParam(param))?.toLong()
                    ?: throw RuntimeException("BuzzSPModel.feedTopTimes.value get feedKay empty")
            } catch (e: Exception) {
                0L
            }
        } ?: 0L
        return feedTopTimes <= 0
    }

    /**
     * Created on first use; the key name and extra read the category at call time, not at
     * creation.
     */
    private val impressionGroup by lazy {
        object : ImpressionGroup {
            override fun getKeyName(): String {
                return getCategoryName()
            }

            /**
             * Builds a fresh JSONObject on each call and looks up the live service each time, so
             * the live URL follows the current category.
             */
            override fun getExtra(): JSONObject {
                val extra = JSONObject()
                val categoryName = getCategoryName()
                extra.put("category_name", categoryName)

                val liveParam = JSONObject()
                val liveService = ServiceRegistry.getFirst(LiveService2::class.java)
                liveParam.put("enter_from_merge", liveService.buildLiveUrl(categoryName))
                extra.put("live_show_params", liveParam)
                extra.put("comment_position", "channel")

                return extra
            }

            override fun getListType() = 1
        }
    }

    /**
     * Fetched from the service registry once, on first use, and shared by every card binder.
     */
    private val impressionManager by lazy {
        ServiceRegistry.getFirst(ImpressionServiceProvider::class.java).impressionTracker
    }

    /**
     * Resolved on first access, which is the first card config built in initAdapterBinders.
     */
    val actionHelper: ActionHelper by lazy {
        ServiceRegistry.getFirst(ActionHelper::class.java)
    }

    /**
     * Open hook called from onCreate before the fixed position keys are written.
     */
    open fun reportEnterFromCategory() {
        eventParams.putString("enter_from", "click_category", false)
    }

    open fun reportCommentClickSource() {
        eventParams.putString("comment_click_by", "click_list_page", false)
    }

    /**
     * The two hooks run first, then four fixed keys are added to eventParams. When an activity is
     * attached, the observer is tied to this fragment's lifecycle. A null entrance leaves no
     * observer registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reportEnterFromCategory()
        reportCommentClickSource()
        eventParams.putString("action_position", "channel", false)
        eventParams.putString("report_position", "channel", false)
        eventParams.putString("enter_profile_position", "channel", false)
        eventParams.putString("follow_source", "popular", false)

        activity?.let {
            val heloEntrance = ServiceRegistry.getFirst(HeloEntranceService::class.java)
            val entrance = heloEntrance.createEntrance(it)
            entrance?.observeRefreshing()?.observe(this, PushFeedObserver(this))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        eventParams
    }

    /**
     * If the first inflation lacks a ss_retry view, the same layout is inflated once more. Missing
     * layout params are filled with full-width, wrap-content RecyclerView params so the view fits
     * as a list row.
     */
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): FeedStatusController {
        var view = inflater.inflate(R.layout.pw, parent, false)
        if (view.findViewById<View>(R.id.ss_retry) == null) {
            view = inflater.inflate(R.layout.pw, parent, false)
        }
        if (view.layoutParams == null) {
            val layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.layoutParams = layoutParams
        }
        return LoadingViewHolder(view).apply {
            setLoadingText(R.string.af2)
        }
    }

    /**
     * A missing recycler view is reported together with a dump of the view tree; the !!
     * dereference then throws.
     */
    override fun createRecView(rootView: View): MainFeedRecView {
        val rectView = rootView.findViewById<MainFeedRecView>(getFeedListId())

        val linearLayoutManager = BuzzLinearLayoutManager(context).apply { orientation = RecyclerView.VERTICAL }
        if (rectView == null) {
            ExceptionReporter.reportException(IllegalStateException("unexpected view-->${dumpViewTree(view)}"))
        }
        rectView!!.layoutManager = linearLayoutManager

        // Sets a 6 dp divider for both sizes, converted to pixels for this context.
        val divider = FeedAdDividerDecoration(context!!)
        divider.setDividerSize(ScreenUtils.dip2px(context!!, 6f).toInt(), ScreenUtils.dip2px(context!!, 6f).toInt())
        rectView.addItemDecoration(divider)

        return rectView
    }

    /**
     * Recursively writes each view's simple class name followed by ": ", parents before their
     * children. A null view adds nothing.
     */
    private fun dumpViewTree(view: View?): StringBuilder {
        if (view == null) {
            return StringBuilder()
        }

        return StringBuilder().apply {
            append(view.javaClass.simpleName).append(": ")
            if (view is ViewGroup) {
                (0..view.childCount).forEach { position->
                    append(dumpViewTree(view.getChildAt(position)))
                }
            }
        }
    }

    /**
     * Mutates and returns the same instance. Even when it returns early, pushGroupId keeps the
     * intent's id for later matching.
     */
    fun applyPushParams(coreEngineParam: CoreEngineParam): CoreEngineParam {
        // Yields -1 when the intent has no group_id, and null when there is no activity, which
        // skips all push handling.
        pushGroupId = activity?.intent?.getLongExtra("group_id", -1L)
        val gidParam = this@BuzzFeedFragment.pushGroupId
        if (gidParam != null) {
            activity?.run {
                val heloEntrance = ServiceRegistry.getFirst(HeloEntranceService::class.java)
                val entrance = heloEntrance.createEntrance(this)
                // The push belongs to another category, so it is not attached to this feed
                if (entrance != null &&
                    (entrance.currentTabId.isNotEmpty() || getCategoryName() != "391" && getCategoryName() != "392") &&
                    entrance.currentTabId != getCategoryName()
                ) {
                    return coreEngineParam
                }
            }
            // -1 means no push id, so no push_gid query param is added.
            if (gidParam != -1L) {
                coreEngineParam.setQueryExtraParam("push_gid", gidParam.toString())
            }
        }
        return coreEngineParam
    }

    /**
     * Keeps a direct reference to the fragment; it is registered with the fragment's lifecycle in
     * onCreate.
     */
    private class PushFeedObserver(private val fragment: BuzzFeedFragment) : Observer<Boolean?> {
        override fun onChanged(isDeeplink: Boolean?) {
            var isMatch = false
            // Uses the entrance's current tab id, or this feed's category when that id is empty.
            // It is null when there is no activity or entrance, which rules out a match.
            val categoryName = fragment.activity?.run {
                val heloEntrance = ServiceRegistry.getFirst(HeloEntranceService::class.java)
                heloEntrance.createEntrance(this)
            }?.run {
                if (currentTabId.isEmpty()) fragment.getCategoryName() else currentTabId
            }

            // Example: pushGroupId 77 and an entrance tab id equal to this category give a match;
            // a null field or -1 leaves isMatch false.
            fragment.pushGroupId?.let { pushGroupId ->
                isMatch = pushGroupId != -1L && categoryName == fragment.getCategoryName()
            }

            // The reload happens only on a deeplink signal and when the feed will not refresh on
            // its own anyway. A refresh event tagged from_push is then sent.
            if (isMatch && isDeeplink == true && !fragment.shouldAutoRefresh) {
                fragment.loadFeed(0L, true)
                BuzzStatEvents.RefreshEvent.sendRefreshEvent(
                    fragment.context,
                    "from_push", fragment.eventParams
                )
            }
        }
    }

    companion object {
        private val TAG = BuzzFeedFragment::class.java.toString()
    }

    /**
     * FeedExtendAdapter supplies registerWithBinders, which the poll cards in initAdapterBinders
     * use.
     */
    override fun createAdapter() = FeedExtendAdapter()

    override fun isPreloadEnabled(): Boolean = true
}

/*
 * Drives the user header of a feed card: it binds a BuzzHeadInfoModel into the view, the follow
 * button, an optional topic background image and a panel of recommended users, and turns taps into
 * navigation to a profile, topic, live room or action sheet. bindHeadInfo must run before the
 * handlers that read the lateinit mModel, and isExpanded reports whether it has. onAction enables
 * the view and registers on EventBus; onDestroy, called directly or through the lifecycle, undoes
 * that. State is shared through mModel, mConfig.pageParams (written by setFollowState, read by
 * onStop), shouldQueryRecommend (written by setVisible, read by loginCallback) and the
 * HeadViewModel cache that every header in the same fragment reads and writes.
 */
package com.ss.android.buzz.feed.component.head.userhead

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import com.bytedance.i18n.business.helo.entrance.service.HeloEntranceService
import com.bytedance.i18n.business.home.service.RecommendFollowParser
import com.bytedance.i18n.business.service.feed.FeedType
import com.bytedance.i18n.business.service.feed2.FeedFragmentHelper
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.AppController
import com.ss.android.buzz.BuzzItemStatus
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.eventbus.ProgressEvent
import com.ss.android.buzz.extensions.openUserLink
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.action.ReportAction
import com.ss.android.buzz.feed.component.head.BuzzHeadContract
import com.ss.android.buzz.feed.component.head.BuzzHeadInfoModel
import com.ss.android.buzz.feed.component.head.HeadActionConfig
import com.ss.android.buzz.feed.component.head.HeadViewModel
import com.ss.android.buzz.feed.component.head.topicbackground.ScrollVisibilityTracker
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.buzz.follow.FollowActionHandler
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.buzz.live.LiveService2
import com.ss.android.buzz.topic.data.TopicIdHolder
import com.ss.android.buzz.topicdialog.TopicListenerC
import com.ss.android.buzz.userrecommend.RecommendFollowState
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.framework.statistic.DetailActionRegistry.DetailActions
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.share.ShareImageData
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.callback.BooleanCallback
import com.ss.android.uilib.blur.ScreenUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

public open class BuzzUserHeadPresenter(
    val mView: BuzzHeadContract.HeadView,
    val mEventParamHelper: EventParams,
    val mConfig: HeadActionConfig,
    val lifecycleOwner: LifecycleOwner? = null
) : DefaultLifecycleObserver, BuzzHeadContract.HeadPresenter {

    /**
     * Assigned only at the end of a bindHeadInfo call whose model has a user; reading it earlier
     * throws.
     */
    lateinit var mModel: BuzzHeadInfoModel
    /**
     * Set through setVisible; loginCallback fetches recommendations only while it is true.
     */
    var shouldQueryRecommend: Boolean = false
    /**
     * Picks which gallery image onStop offers for sharing on the image viewer pages.
     */
    var galleryIndex: Int = 0
    /**
     * Non-null only when mConfig.page is a Fragment, so headers outside a fragment neither read
     * nor store cached recommendations.
     */
    var headViewModel: HeadViewModel? = null
    private val mObserverList: ArrayList<Observer<ComponentEvent>> = ArrayList()
    override fun getMObserverList(): ArrayList<Observer<ComponentEvent>> = mObserverList
    /**
     * Built once at construction around the view's follow button; bindHeadInfo feeds it each new
     * follow model.
     */
    val followPresenter = ServiceRegistry.getFirst(FollowActionHandler::class.java)
        .buildCard(mView.followView, mEventParamHelper, mConfig.displayCount, true, null)
    val topicBackgroundHelper = ScrollVisibilityTracker(mView.topicBackgoundView)

    /**
     * The view stays disabled until onAction, and registering as a lifecycle observer lets
     * onDestroy(owner) run the cleanup.
     */
    init {
        mView.setVEnabled(false)
        mView.setPresenter(this)
        mView.setLocale(mConfig.locale)
        lifecycleOwner?.lifecycle?.addObserver(this)
        (mConfig.page as? Fragment)?.let {
            // ViewModelProviders scopes one HeadViewModel per fragment, so every header in that
            // fragment shares one recommendUsers map.
            headViewModel = ViewModelProviders.of(it).get(HeadViewModel::class.java)
        }
    }

    override fun getTopicBackgroundPresenter(): HeadActionConfig {
        return mConfig
    }
    override fun isExpanded(): Boolean {
        return this::mModel.isInitialized
    }

    override fun onAction() {
        mView.setVEnabled(true)
        followPresenter.onAction()
        // EventBus throws if the same subscriber registers twice, so repeated onAction calls are
        // guarded here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        followPresenter.onStop()
        // Removes the scroll listener that bindHeadInfo adds to the topic background anchor.
        with(topicBackgroundHelper) {
            (anchorView?.viewTreeObserver)?.removeOnScrollChangedListener(scrollListener)
        }
        mObserverList.clear()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Needs both the remote flag and a category_name that is in the configured list; a missing
     * category_name gives false.
     */
    fun shouldShowRecommend(): Boolean {
        with(BuzzModelConfig.followRecommendViewShowCategories.value) {
            val eventEntry = mEventParamHelper.getString("category_name")
            return showRecmd && eventEntry != null && showCategories.contains(eventEntry)
        }
    }

    override fun onStart() {
        // Returns before touching mModel when the config is not ready.
        if (!mConfig.isReady) {
            return
        }

        with(mModel) {
            // With no user on the model nothing happens; otherwise the profile opens on its "post"
            // tab, with the current event params copied into a Bundle, and then every observer
            // gets a ReportAction.
            user?.apply {
                openUserLink(mView.ctx, mEventParamHelper) {
                    withParam("target_tab", "post")
                    withParam("arouter_extra_bundle_9527", Bundle().also { mEventParamHelper.saveToBundle(it) })
                }
                val actionEvent: ComponentEvent = ReportAction()
                mObserverList.forEach {
                    it.onAction(actionEvent)
                }
            }
        }

    }

    override fun isTopicBackgroundShown(): Boolean {
        // A non-empty distance means the header shows a location, so this returns false without
        // opening the topic.
        if (!TextUtils.isEmpty(mModel.distance)) {
            return false
        }
        with(mModel) {
            // With an interest forum it opens the forum link, tagging the click position as the
            // profile head, and returns true; with none it returns false.
            interestForum?.apply {
                val eventEntry =
                    EventParams(mEventParamHelper, "go2TopicDetailPage").apply {
                        putString(
                            "topic_click_position",
                            "follow_profile_head",
                            false
                        )
                    }

                SchemaRouter.INSTANCE.openUrl(mView.ctx, link, eventHelper = eventEntry)
                return true
            }
        }

        return false
    }

    /**
     * Shows the action sheet for the cached article, but only when pageParams and cacheArticle are
     * both non-null.
     */
    override fun onStop() {
        mConfig.pageParams?.run {

            // Falls back to the view's context when the app has no current activity; with neither,
            // no sheet is shown.
            var activity = AppController.getInstance().getCurrentActivity()
            if (activity == null) {
                activity = mView.ctx as? Activity
            }

            mModel.cacheArticle?.run {
                // Defaults to 0 when extras lack the key or hold a non-Long value.
                val superTopicId = (mConfig.extras?.get("super_topic_id") as? Long) ?: 0L
                if (this.groupModifyStatus != null) {
                    // 1 and 2 mark a post that is being deleted or already deleted.
                    if (this.groupModifyStatus?.deleteStatus == 1
                        || this.groupModifyStatus?.deleteStatus == 2) {
                        // A post being deleted or already deleted never reaches the sheet; its
                        // topic dialog is dismissed only when the context is an AppCompatActivity,
                        // and the method returns either way.
                        if (mView.ctx is AppCompatActivity) {
                            ServiceRegistry.getFirst(TopicListenerC::class.java).dismissDialogFragment((mView.ctx as AppCompatActivity).supportFragmentManager, this.groupId, superTopicId)
                        }
                        return
                    }
                }

                // Posts under a super topic listed in TopicIdHolder use the super topic management
                // actions instead of the configured page actions.
                val pagePos = if (TopicIdHolder.topicIds.contains(superTopicId)) {
                    DetailActions.superTopicManagement
                } else {
                    mConfig.pageParams!!
                }

                if (activity != null) {
                    mConfig.actionHelper.showActions(
                        activity,
                        this,
                        mModel.cacheArticle?.run {
                            // The share image comes from the gallery entry at galleryIndex on the
                            // two image viewer pages; elsewhere it is used only when the article
                            // has exactly one image, so three images give null.
                            if (mConfig.pageParams == DetailActions.imgViewerMore ||
                                    mConfig.pageParams == DetailActions.imgViewerMore9) {
                                // A missing gallery entry still yields a ShareImageData, with all
                                // three fields null.
                                galleryList?.get(galleryIndex)?.image.run {
                                    ShareImageData(this?.getFirstUrl(), this?.mimeType, this?.uri)
                                }
                            } else {
                                imageList?.run {
                                    if (isNotEmpty() && size == 1) {
                                        ShareImageData(get(0).getFirstUrl(), get(0).mimeType, get(0).uri)
                                    } else {
                                        null
                                    }
                                }
                            }
                        },
                        pagePos,
                        mEventParamHelper,
                        mModel.useWaterMarkConfig
                    )
                }
            }

        }
    }
    override fun removeObserver(observer: Observer<in ComponentEvent>) {
        // The unchecked cast lets observers of a wider event type sit in the same list.
        mObserverList.remove(observer as Observer<ComponentEvent>)
    }
    override fun onDestroy(owner: LifecycleOwner) {
        onDestroy()
    }
    override fun addObserver(observer: Observer<in ComponentEvent>) {
        // The contains check keeps an observer from being listed twice, so it gets each event
        // once.
        if (!mObserverList.contains(observer as Observer<ComponentEvent>)) {
            mObserverList.add(observer as Observer<ComponentEvent>)
        }
    }
    override fun setVisible(visible: Boolean) {
        shouldQueryRecommend = visible
    }

    public open fun setFollowState(following: Boolean) {
        // bindHeadInfo passes whether the card owner is the current user, so the owner's own cards
        // get buzzCardMore9 and all others buzzCardMore10; onStop reads the result.
        mConfig.pageParams = if (following) DetailActions.buzzCardMore9 else DetailActions.buzzCardMore10
    }

    override fun attach(context: Context) {
        // bindHeadInfo clears liveRoomInfo unless the inline style is on, so this opens a room
        // only for inline cards.
        mModel.liveRoomInfo?.run {
            var categoryName = mEventParamHelper.getString("category_name", "unknown")
            mEventParamHelper.putString("is_preview", "0", false)
            // Maps the category to an entry name: "391" becomes "popular", an unlisted "100"
            // becomes "category_100", and a missing name gives "category_unknown".
            var eventEntryFollow = when(categoryName) {
                "72" -> "follow"
                "391" -> "popular"
                "486" -> "homepage"
                "495" -> "search"
                "518" -> "nearby"
                "535" -> "nearby"
                else -> "category_" + categoryName
            }
            // Throws if the live room info has no room id.
            ServiceRegistry.getFirst(LiveService2::class.java).openRoom(context, roomId!!, eventEntryFollow, "cell_cover", mEventParamHelper, LiveService2.Defaults.DEFAULT_LISTENER, null)
        }
    }

    /**
     * Delivered on the main thread; only events whose position equals this header's groupId are
     * applied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupModified(event: ProgressEvent) {
        if (mModel.groupId != event.position) {
            return
        }

        // The status object is created even for states not handled below.
        if (mModel.cacheArticle?.groupModifyStatus == null) {
            mModel.cacheArticle?.groupModifyStatus = BuzzItemStatus()
        }
        // States 1 and 2 set the featured flag to 1 and 0, and 16 and 32 set the stick flag to 1
        // and 0; any other state changes nothing.
        when(event.state) {
            1 -> mModel.cacheArticle?.groupModifyStatus?.featuredStatus = 1
            2 -> mModel.cacheArticle?.groupModifyStatus?.featuredStatus = 0
            16 -> mModel.cacheArticle?.groupModifyStatus?.stickStatus = 1
            32 -> mModel.cacheArticle?.groupModifyStatus?.stickStatus = 0
        }

    }

    override fun bindHeadWithExtra(data: BuzzHeadInfoModel, extra: Any?) {
        // The extra argument is ignored, and forceShow is false, so visibility stays as it was.
        bindHeadInfo(data, false)
    }

    override fun updateState(enable: Boolean, visible: Boolean) {
        mView.setVEnabled(enable)
        mView.setVVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    override fun bindHeadInfo(model: BuzzHeadInfoModel, forceShow: Boolean) {
        var model = model
        model.run {
            // The copy leaves the caller's model unchanged while dropping live info for non-inline
            // cards.
            if (model.liveRoomInfo != null && !mConfig.useInlineStyle) {
               model = model.copy(liveRoomInfo = null)
            }
            mEventParamHelper.run {
                // The flags are inverted: 0 means saving or sharing is allowed, 1 means banned.
                putInt("is_favorite_banned", if (model.actionControl.isSaveEnabled()) 0 else 1)
                putInt("is_share_banned", if (model.actionControl.isShareEnabled()) 0 else 1)
                putString("log_extra", model.cacheArticle?.logExtra, false)
            }

            // A model without a user hides and disables the header and returns before mModel is
            // assigned, so an earlier model stays current.
            if (model.user == null) {
                updateState(false, false)
                return
            }
            setFollowState(AccountServiceHolder.accountService.isCurrentUser(model.ownerId))
            // forceShow can only turn the header on; false leaves the current state alone.
            if (forceShow) {
                updateState(true, true)
            }

            if (model.followModel != null) {
                // The follow button shows only when there is a follow model, no interest forum,
                // the owner is not the current user and the page is not a profile; compact mode
                // also hides it once the user is followed.
                val allowFollowStatus = model.interestForum == null

                if (!AccountServiceHolder.accountService.isCurrentUser(model.ownerId) && !model.isProfilePage && allowFollowStatus) {
                    followPresenter.onModelChanged(model.followModel!!)
                    if (mConfig.isCompact && model.followModel!!.following) {
                        followPresenter.onStatusChanged(View.GONE)
                    } else {
                        followPresenter.onStatusChanged(View.VISIBLE)
                    }
                } else {
                    followPresenter.onStatusChanged(View.GONE)
                    mView.followView.fvVisibility
                }
            } else {
                followPresenter.onStatusChanged(View.GONE)
                mView.followView.fvVisibility
            }

            (topicBackgroundHelper.anchorView as? SSImageView)?.run {
                // The background image shows only when the model has a topic background and the
                // helper allows it; the first URL in its list is loaded.
                if(model.topicBackground != null && topicBackgroundHelper.enableShowTopicBackground == true) {
                    visibility = View.VISIBLE
                    val coverUrl = model.topicBackground?.image?.urlList?.firstOrNull()?.url
                    loadUrl(coverUrl)
                    setOnClickListener(ScrollVisibilityTracker.LinkClickListener(this, topicBackgroundHelper, model))
                }  else {
                    visibility = View.GONE
                }
            }
            topicBackgroundHelper.anchorView?.apply {
                // Adds the scroll listener on every bind; onDestroy removes it.
                viewTreeObserver?.addOnScrollChangedListener(topicBackgroundHelper.scrollListener)
            }

            mView.bindHeadInfo(model, mEventParamHelper)

            mModel = model

            // Hands loginCallback to the follow handler so a completed follow can trigger the
            // recommendation fetch.
            ServiceRegistry.getFirst(FollowActionHandler::class.java).bindCard(followPresenter, loginCallback)

            // Show the recommend arrow when recommendations are already cached for this group.
            headViewModel?.recommendUsers?.value?.apply {
                if (this.isNotEmpty()) {
                    // The cache is keyed by groupId, so each post has its own recommendation
                    // state; an empty or absent cache leaves the arrow as it is.
                    var recommendFollowState = get(model.groupId)
                    if (shouldShowRecommend() && recommendFollowState != null &&
                        recommendFollowState.model?.followRecommendsList?.isNotEmpty() == true
                    ) {
                        mView.arrowView?.visibility = View.VISIBLE
                        followPresenter.onStatusChanged(View.VISIBLE)
                        (mView as? BuzzUserHeadView)?.run {
                            // The follow button gets a 72 dp right margin while the arrow is
                            // showing, and 36 dp when it is hidden.
                            setFollowRightMargin(
                                ScreenUtils.dpToPx(72).toInt()
                            )
                        }

                        // An entry stored by loginCallback has followed set to true, so a card
                        // rebound after a follow shows its panel again.
                        if (recommendFollowState.followed) {
                            mView.bindRecommendFollow(recommendFollowState.model, EventParams(mEventParamHelper, BuzzUserHeadPresenter::class.java.name).apply {
                                putLong("group_id", model.groupId)
                            })
                        } else {
                            // Turns the arrow from 180 to 0 degrees in 10 ms, which puts it back
                            // to the collapsed position almost at once.
                            ObjectAnimator.ofFloat(
                                mView.arrowView,
                                "rotation",
                                180f,
                                0f
                            ).apply { duration = 10 }.start()
                            mView.resetState()
                        }
                    } else {
                        mView.run {
                            arrowView?.visibility = View.GONE
                            (this as? BuzzUserHeadView)?.setFollowRightMargin(
                                ScreenUtils.dpToPx(36).toInt()
                            )
                            resetState()
                        }
                    }
                }
            }
        }
    }

    companion object {

    }

    /**
     * Runs when the follow handler reports a change; an unfollow (false) does nothing.
     */
    val loginCallback: BooleanCallback = object : BooleanCallback {
        override fun onChanged(follow: Boolean) {
            if (!follow) {
                return
            }
            // On the popular feed, after a follow the entrance's top image becomes the followed
            // user's avatar.
            if (ServiceRegistry.getFirstOrNull(FeedFragmentHelper::class.java)
                    ?.supportsFeedType(mConfig.page as Fragment?, FeedType.POPULAR_FEED) == true) {
                mConfig.page?.getActivity()?.run {
                    var userEntrance =
                        ServiceRegistry
                            .getFirst(HeloEntranceService::class.java)
                            .createEntrance(this)

                    userEntrance?.run {
                        observeTopImage().value = mModel.user?.avatar
                    }
                }
            }

            mView.followView.fvVisibility = View.VISIBLE
            // Keeps at most 50 groups of recommendations.
            val likeList: LinkedHashMap<Long, RecommendFollowState> =
                headViewModel?.recommendUsers?.value ?: object : LinkedHashMap<Long, RecommendFollowState>() {
                    // Only a newly created map gets this rule; it drops the entry inserted first
                    // once a 51st is added.
                    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Long, RecommendFollowState>?): Boolean {
                        return size > 50
                    }
                }

            // Fetches only while the header is visible, when its group has no cached entry and
            // when the category allows recommendations.
            if (shouldQueryRecommend && likeList[mModel.groupId] == null && shouldShowRecommend()) {
                // Captured because a later bindHeadInfo may replace mModel while the request is
                // running.
                val boundModel = mModel
                GlobalScope.launch {
                    val data = withContext(ThreadPools.backgroundDispatcher) {
                        // Without a source id the block yields null, so nothing is cached or
                        // shown.
                        boundModel.followModel?.sourceId?.run {
                            var map: MutableMap<String, Any?> = mutableMapOf<String, Any?>().apply {
                                put("to_user_id", this@run)
                                put("page_type", 27)
                                put("source_chnid", mEventParamHelper.getString("category_name") ?: "")
                                put("source_type", 1)
                                put(
                                    "media_id",
                                    this@run
                                )
                                put(
                                    "group_id", boundModel.groupId
                                )
                            }

                            ServiceRegistry.getFirst(RecommendFollowParser::class.java)
                                .parseRecommendFollow(map)
                        }
                    }
                    // Empty or failed results are not cached, so a later follow on the same group
                    // asks again.
                    if (data != null && data.followRecommendsList?.isNotEmpty() == true) {
                        withContext(ThreadPools.fastMainDispatcher) {
                            with(RecommendFollowState()) {
                                this.model = data
                                this.model?.run {
                                    mediaId = boundModel.ownerId
                                    groupId = boundModel.groupId
                                }
                                this.followed = true
                                likeList[boundModel.groupId] = this
                                // Writing the map back publishes it to the shared view model,
                                // where bindHeadInfo on any header in the fragment can read it.
                                headViewModel?.recommendUsers?.value = likeList
                            }
                            // Expands the panel only if this header still shows the same group; if
                            // it was rebound from group 5 to group 9 meanwhile, the result for
                            // group 5 is cached but not shown.
                            if (mModel.groupId == boundModel.groupId) mView.setExpanded(follow) {
                                mEventParamHelper.putString("card_show_position", "feed_follow", false)
                                mEventParamHelper.putString("follow_source", "feed_follow", false)
                                mEventParamHelper.putString("enter_profile_click_by", "feed_follow", false)

                                mView.bindRecommendFollow(data, EventParams(mEventParamHelper, BuzzUserHeadPresenter::class.java.name).apply {
                                    putLong("group_id", data.groupId)
                                    putString("show_stage", "feed_follow_more", false)
                                })
                            }
                        }
                    }
                }
            }
        }
    }
}

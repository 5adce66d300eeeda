/*
 * Presents a list of recommended users by turning repository pages into typed list events and
 * handing them to the view. The constructor registers the presenter with the view. start() then
 * renders a placeholder, and may render the repository's cached response. refresh() and
 * ReloadAction both ask the repository for data through one shared DataCallback. That callback
 * replaces or extends recommendItems and re-renders on the main dispatcher. buildItems wraps raw
 * users and categories with header and footer markers chosen by config, and followUser fetches a
 * user profile through RecommendUserDataSource and returns it to the view.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.presenter

import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.bean.nativeprofile.ProfileInfoModel
import com.ss.android.bean.nativeprofile.RecommendUserItemModel
import com.ss.android.buzz.BuzzUser
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.eventbus.BadgeEvent
import com.ss.android.buzz.feed.component.action.ReloadAction
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.buzz.home.category.follow.KOLScene
import com.ss.android.buzz.home.category.follow.kolrecommend.KolRecommendContract
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendCallback
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendDataSource
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendDismissEvent
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendErrorEvent
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendEvent
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendFollowEvent
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendLoadMoreEvent
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendRefreshEvent
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendResponse
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendShowEvent
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolUserItem
import com.ss.android.buzz.home.category.follow.kolrecommend.data.RecommendUserItem
import com.ss.android.buzz.home.category.follow.kolrecommend.data.TitleItem
import com.ss.android.buzz.home.category.follow.kolrecommend.data.UserCategoriesInfo
import com.ss.android.buzz.home.category.follow.kolrecommend.data.UserCategoriesItem
import com.ss.android.buzz.home.category.follow.kolrecommend.data.UserCategoryItem
import com.ss.android.buzz.router.openUserProfile
import com.ss.android.buzz.userrecommend.RecommendUserDataSource
import com.ss.android.buzz.util.BuzzHelper
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import java.util.LinkedList
import kotlinx.coroutines.GlobalScope
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import com.ss.android.buzz.UrlListItem
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * The presenter observes the view's actions and acts on them through onAction. Every render goes
 * through renderRecommend, which reads the shared recommendItems list.
 */
class KOLRecommendPresenter(
    private val recommendView: KolRecommendContract.KolRecommendView<KolRecommendEvent>,
    private val eventParamHelper: EventParams,
    private val repository: KolRecommendDataSource,
    private val config: KolRecommendParams
) : KolRecommendContract.KolRecommendPresenter<KolRecommendEvent>, Observer<Any> {

    /**
     * Only addTitle sets this callback, so addTitle must run before setDoAfterInitData. Otherwise
     * the safe call drops the subscriber without any error.
     */
    private var callback: KolRecommendPresenterCallback? = null

    /**
     * getUserList returns this same live list. A refresh assigns a new list here, while a
     * load-more page is appended to the existing one.
     */
    var recommendItems: MutableList<KolRecommendEvent> = ArrayList()

    init {

        // The view gets a child EventParams built from eventParamHelper plus this class name, so
        // the two keep separate parameter sets.
        recommendView.setPresenter(this)
        recommendView.showKolList(EventParams(eventParamHelper, KOLRecommendPresenter::class.java.name),
            config.isFirstPage, config.scene, repository)
    }

    override fun getUserList(): MutableList<KolRecommendEvent> {
        return recommendItems
    }

    override fun setDoAfterInitData(callback: (Boolean) -> Unit) {
        this.callback?.subscribe(callback)
    }

    override fun addTitle(callback: KolRecommendPresenterCallback) {
        this.callback = callback
    }

    override fun refresh() {
        recommendView.setRefreshing(true)
        repository.loadData(dataCallback)
    }

    override fun loadMore() {
        recommendView.removeObserver(this)
        recommendView.showLoadMore()
    }

    override fun retry() {
        recommendView.hideLoadMore()
    }

    override fun hasMore(): Boolean {
        return recommendView.isLoading()
    }

    override fun start() {
        if (config.scene == KOLScene.NEARBY) {
            EventReporter.report(BuzzStatEvents.EnterPeopleNearbyEvent())
        }

        recommendView.addObserver(this)
        // The show marker is rendered at once with hasMore false, which gives the view something
        // to draw before any data arrives.
        recommendItems.add(KolRecommendShowEvent.INSTANCE)
        renderRecommend(recommendItems, false)
        if (config.hasMore) {
            val response = repository.getResponse()
            val list = buildItems(response.pendingEvents, response.mHasMore, null)
            if (list.isNotEmpty()) {
                if (config.scene == KOLScene.NEARBY) {
                    // On the nearby scene, header markers alone don't count as content. If the
                    // cached page has no KolUserItem, start returns early and only the show marker
                    // stays rendered.
                    if (list.filterIsInstance<KolUserItem>().isEmpty()) {
                        return
                    }
                }
                recommendItems = list
                renderRecommend(recommendItems, response.mHasMore)
            }
        }
    }

    private val dataCallback = DataCallback()
    private inner class DataCallback : KolRecommendCallback {
        // Nearby lists get a follow header even on failure, so the empty view still has a top row.
        // The list is then rendered with hasMore false.
        override fun onError(e: Exception) {
            GlobalScope.launch(recommendView.ctx.coroutineContextOf() + ThreadPools.fastMainDispatcher) {
                if (config.scene == KOLScene.NEARBY) {
                    if (recommendItems.isEmpty()) {
                        recommendItems.add(KolRecommendFollowEvent(true))
                    }
                }
                recommendView.setEmptyViewVisible(true)
                renderRecommend(recommendItems, false)
            }
        }

        override fun onSuccess(dataModel: KolRecommendResponse, isRefresh: Boolean) {
            //处理下dataModel
            val list = buildItems(dataModel.pendingEvents, dataModel.mHasMore, null)
            if (isRefresh) {
                // The check uses KolUserItem because addUserItem creates that type only for the
                // nearby scene.
                if (list.filterIsInstance<KolUserItem>().isEmpty() && config.scene == KOLScene.NEARBY) {
                    // 刷新后已经没有数据，展示为默认页
                    GlobalScope.launch(recommendView.ctx.coroutineContextOf() + ThreadPools.fastMainDispatcher) {
                        recommendView.setEmptyViewVisible(true)
                    }
                }
                // The list is swapped, or appended to in the else branch, on the callback's
                // calling thread. Only the render below is moved to the main dispatcher.
                recommendItems = list
            } else {
                if (config.scene == KOLScene.NEARBY) {
                    // 加载更多时，去掉 KolRecommendFollowEvent
                    list.removeAll { it is KolRecommendFollowEvent }
                }
                // A page that is appended must not repeat the headers that buildItems adds at the
                // top. Removing them here keeps one title, banner, refresh and load-more row in
                // the combined list.
                list.removeAll { it is TitleItem || it is UserCategoryItem || it == KolRecommendRefreshEvent.INSTANCE || it == KolRecommendLoadMoreEvent.INSTANCE }
                // Only the old dismiss footer is removed, so the new page's own footer (dismiss or
                // error) closes the combined list. An old error footer is not removed here.
                recommendItems.remove(KolRecommendDismissEvent.INSTANCE)
                recommendItems.addAll(list)
            }
            GlobalScope.launch(recommendView.ctx.coroutineContextOf() + ThreadPools.fastMainDispatcher) {
                renderRecommend(recommendItems, dataModel.mHasMore)
            }
        }
    }

    override fun onAction(action: Any) {
        if (action is ReloadAction) {
            // A reload asks the repository for the next page; its result is appended by dataCallback.
            repository.loadMore(dataCallback)
        }
    }

    override fun addItem(kolItem: KolRecommendEvent) {
        // Opens the tapped user's profile. The click source recorded depends on which item type
        // addUserItem created, and any other event type is ignored.
        if (kolItem is RecommendUserItem) {
            eventParamHelper.putString("enter_profile_click_by", "recommend_people_list", false)
            openProfile(kolItem.user)
        } else if (kolItem is KolUserItem) {
            eventParamHelper.putString("enter_profile_click_by", "people_nearby", false)
            openProfile(kolItem.user)
        }
    }

    private fun openProfile(user: BuzzUser) {
        // These values are written into the shared eventParamHelper, so they carry over to later
        // events. If a user has a null imprId, the previous impr_id stays in place.
        user.imprId?.let { eventParamHelper.putLong("impr_id", it) }
        openUserProfile(user, eventParamHelper)
    }

    override fun followUser(followedUser: BuzzUser, handler: KolRecommendContract.UserPairListener) {
        GlobalScope.launch(ThreadPools.commonDispatcher) {
            val eventParam = EventParams(eventParamHelper, KOLRecommendPresenter::class.java.name)
            eventParam.putLong("media_id", followedUser.id)
            // For example, the follow feed and invite-friends scenes report source_type 0, while
            // the nearby scene reports 4.
            when (config.scene) {
                KOLScene.FOLLOW_FEED, KOLScene.INVITE_FRIENDS -> eventParam.putInt("source_type", 0)
                else -> eventParam.putInt("source_type", 4)
            }
            eventParam.putString("source_chnid", "512", false)
            eventParam.putInt("group_id", 0)
            val callback = object : RecommendUserDataSource.RecommendUserCallback<RecommendUserItemModel> {
                override fun onItem(user: RecommendUserItemModel) {
                    GlobalScope.launch(ThreadPools.fastMainDispatcher) {
                        // The cast assumes every item delivered here is a ProfileInfoModel. Any
                        // other subtype throws inside this coroutine.
                        val it = user as ProfileInfoModel
                        // A null avatar or pendant URL becomes a one-element list holding an empty
                        // string, not an empty list.
                        val user = BuzzUser(id = it.mediaId, avatar = BzImage(urlList = listOf(UrlListItem(it.avatarUrl ?: ""))),
                                pendant = BzImage(urlList = listOf(UrlListItem(it.pendant ?: ""))),
                                name = it.name, description = it.description,
                                userAuthorInfoStr = it.authInfoString,
                                followersCount = it.followersCount,
                                mIsFollowing = if (it.isFollowed) 1 else 0,
                                mIsFollowed = if (it.isFollowing) 1 else 0)
                        user.imprId = it.impressionId.toLong()
                        recommendView.onFollowResult(followedUser, user, handler)
                    }
                }
            }
            // loadRecommendUsers is a suspend function declared in Java, so it is called with this
            // coroutine's continuation.
            val dataSource = ServiceRegistry.getFirst(RecommendUserDataSource::class.java)
            // If followedUser.imprId is null, toString() passes the text "null" as the id.
            suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                dataSource.loadRecommendUsers(followedUser.imprId.toString(), eventParam, callback, cont)
            }
        }
    }

    private fun addUserItem(list: LinkedList<KolRecommendEvent>, user: BuzzUser) {
        // The item type picked here decides the click tag in addItem and the nearby emptiness
        // checks in start and onSuccess.
        when (config.scene) {
            KOLScene.NEARBY -> {
                list.add(KolUserItem(user))
            }

            else -> {
                list.add(RecommendUserItem(user))
            }
        }
    }

    private fun renderRecommend(list: List<KolRecommendEvent>?, hasMore: Boolean) {
        // The refreshing indicator is cleared first, even when the list is null, so every render
        // path ends the spinner.
        recommendView.setRefreshing(false)
        if (list != null) {
            recommendView.showUsers(list, hasMore)

            // The badge event is posted only while no badge is shown and the list is non-empty.
            // The header markers count toward that size.
            if (BuzzHelper.badgeStatus == BuzzHelper.BadgeStatus.BADGE_STATUS_NONE && list.size > 0) {
                EventBus.getDefault()
                        .post(BadgeEvent("72", BuzzHelper.BadgeStatus.BADGE_STATUS_NOT_SPECIFIED))
            }
        }
    }

    /**
     * Builds the list from the inside out. Users and categories are added in order first, and each
     * addFirst or add(0) then puts its item above the earlier ones. Example: nearby scene,
     * isRefresh and isFollowing true, a banner category, two users and hasMore true give
     * [FollowEvent, Title, Refresh, LoadMore, CategoryBanner, KolUser, KolUser, Dismiss]. The e
     * parameter is not read.
     */
    private fun buildItems(list: List<Any>, hasMore: Boolean, e: Exception?): MutableList<KolRecommendEvent> {
        val items = LinkedList<KolRecommendEvent>()

        for (item in list) {
            when {
                // Entries that are neither BuzzUser nor UserCategoriesInfo are skipped without any
                // error.
                item is BuzzUser -> addUserItem(items, item)
                item is UserCategoriesInfo -> items.add(UserCategoriesItem(item))
            }
        }
        // 如果从category进来，并且有banner，添加到列表
        val category = config.category
        // A category without a banner URL adds no banner row.
        if (category != null && category.bannerUrl != null) {
            items.addFirst(UserCategoryItem(category))
        }

        if (config.isRefresh) {
            // The load-more marker is added first so that the refresh marker ends up above it.
            items.addFirst(KolRecommendLoadMoreEvent.INSTANCE)
            items.addFirst(KolRecommendRefreshEvent.INSTANCE)
        }

        if (config.isFollowing) {
            val application = BaseApplication.getInstance()
            val title = application.resources.getString(R.string.buzz_kol_group_title)
            items.add(0, TitleItem(title))
        }

        // 如果是附近页，在顶部添加 KolRecommendFollowEvent
        if (config.scene == KOLScene.NEARBY) {
            items.add(0, KolRecommendFollowEvent(true))
        }

        // The footer depends on size, not on whether any users exist, so headers alone still get a
        // dismiss or error footer. An input with no users and no headers comes back empty, with no
        // footer.
        if (items.size > 0) {
            if (hasMore) {
                items.add(KolRecommendDismissEvent.INSTANCE)
            } else {
                items.add(KolRecommendErrorEvent.INSTANCE)
            }
        }

        return items
    }


    companion object {
        val TAG = KOLRecommendPresenter::class.java.simpleName
    }
}

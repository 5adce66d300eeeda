/*
 * A FrameLayout that shows a vertical list of recommended accounts with a bottom action cell,
 * acting as the view side of a presenter contract. showKolList must run first: it stores the event
 * params, subscribe flag, scene and repository, registers item binders on the adapter, wires the
 * RecyclerView, swipe refresh and empty-page button, and starts listening for follow changes. The
 * presenter then pushes lists through showUsers, which replaces the adapter items, dispatches a
 * diff and restyles the bottom cell. Follow changes arrive through onSubscribeStateChanged or
 * onFollowResult, and binder actions come in through onAction and fan out to the registered
 * observers.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.subscribe.AppSubscribeListener
import com.ss.android.buzz.BuzzUser
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.feed.component.follow.FollowCache
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.buzz.home.category.follow.KOLScene
import com.ss.android.buzz.home.category.follow.kolrecommend.KolRecommendContract
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendDataSource
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendDismissEvent
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendEmptyEvent
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendErrorEvent
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendEvent
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendLoadMoreEvent
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendRefreshEvent
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendShowEvent
import com.ss.android.buzz.home.category.follow.kolrecommend.data.RecommendUserItem
import com.ss.android.buzz.home.category.follow.kolrecommend.data.TitleItem
import com.ss.android.buzz.home.category.follow.kolrecommend.data.UserCategoriesItem
import com.ss.android.buzz.home.category.follow.kolrecommend.data.UserCategoryItem
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.setViewVisible
import com.ss.android.uilib.blur.ScreenUtils
import com.bytedance.i18n.business.subscribe.service.SubscribeServiceHolder
import kotlinx.android.synthetic.main.ff.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.buzz.share.lite.R

class KOLRecommendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), KolRecommendContract.KolRecommendView<KolRecommendEvent>,
    AppSubscribeListener, Observer<Any> {

    /**
     * Starts with no items, so isLoading reports true until showUsers first delivers a non-empty
     * list.
     */
    private val adapter = SafeMultiTypeAdapter(ArrayList<Any>())
    private val updater = KOLDiffCallback()
    /**
     * Stays null until showKolList runs, and while it is null hideLoadMore reports nothing.
     */
    private var kolItemBinder: KOLItemBinder? = null
    /**
     * Must be set through setPresenter before anything reads presenter, or the lateinit access
     * throws; the bottom cell click, item binders and refresh callbacks all read it lazily.
     */
    private lateinit var kolPresenter: KolRecommendContract.KolRecommendPresenter<KolRecommendEvent>
    /**
     * Receives every action forwarded by onAction; addObserver keeps it free of equal duplicates
     * and showLoadMore empties it.
     */
    private val mObserverList: ArrayList<Observer<Any>> = arrayListOf()
    /**
     * True only while the most recent showUsers call received a non-empty list.
     */
    override var mIsKOLListShowing: Boolean = false

    override fun getPresenter(): KolRecommendContract.KolRecommendPresenter<KolRecommendEvent> = kolPresenter

    override fun setPresenter(presenter: KolRecommendContract.KolRecommendPresenter<KolRecommendEvent>) {
        kolPresenter = presenter
    }

    override fun getMObserverList(): ArrayList<Observer<Any>> = mObserverList

    init {
        View.inflate(context, R.layout.ff, this)
        // The bottom cell starts disabled and only updateBottomCell turns it on.
        findViewById<FrameLayout>(R.id.recommend_bottom_cell)!!.isEnabled = false
        // presenter is read when the click happens, not here, so it only needs to be set before
        // the first click.
        findViewById<FrameLayout>(R.id.recommend_bottom_cell)!!.setOnClickListener { presenter.loadMore() }
    }

    override fun setVisible(i: Int) {
        visibility = i
    }

    override fun setEmptyViewVisible(visible: Boolean) {
        setViewVisible(ll_emtpy_page, visible)
    }

    fun setFakeUserListVisible(visible: Boolean) {
        setViewVisible(iv_fake_user_list, visible)
    }

    override fun setRefreshing(refreshing: Boolean) {
        swipe_refresh_layout.isRefreshing = refreshing
    }

    /**
     * An empty list hides the bottom cell and clears the showing flag; any other list shows it. In
     * both cases the items are replaced, the diff from updater is dispatched, and the cell is
     * restyled.
     */
    override fun showUsers(data: List<KolRecommendEvent>, more: Boolean) {
        StringBuilder("refreshView, data.size = ").append(data.size).append(";  this = ").append(this)
        if (data.isEmpty()) {
            recommend_bottom_cell.visibility = View.GONE
            swipe_refresh_layout.setBackgroundResource(0)
            mIsKOLListShowing = false
        } else {
            recommend_bottom_cell.visibility = VISIBLE
            swipe_refresh_layout.setBackgroundResource(0)
            mIsKOLListShowing = true
        }
        adapter.items = data
        updater.setData(data).calculateDiff().dispatchUpdatesTo(adapter)
        updateBottomCell()
    }

    /**
     * Treats an empty adapter as still loading, both before the first showUsers and after an empty
     * one.
     */
    override fun isLoading(): Boolean = adapter.items.isEmpty()

    /**
     * The bottom margin becomes y plus the lc dimension; for example y = 40 with a 16px dimension
     * gives 56.
     */
    override fun setListPosition(y: Int) {
        val params = (recommend_bottom_cell.layoutParams as? LayoutParams) ?: return
        val position = y + resources.getDimensionPixelSize(R.dimen.lc)

        // Skips re-assigning identical params, which would only request another layout pass.
        if (params.bottomMargin == position) {
            return
        }

        // A hidden cell keeps its old margin until a later call arrives while it is visible.
        if (recommend_bottom_cell.visibility == View.VISIBLE) {
            params.bottomMargin = position
            recommend_bottom_cell.layoutParams = params
        }
    }

    override fun addObserver(observer: Observer<in Any>) {
        if (mObserverList.contains(observer)) {
            return
        }
        // The unchecked cast lets observers of a wider type share the same list.
        mObserverList.add(observer as Observer<Any>)
    }

    override fun removeObserver(observer: Observer<in Any>) {
        mObserverList.remove(observer)
    }

    override fun getCtx(): Context = context

    override fun onAction(action: Any) {
        mObserverList.forEach { it.onAction(action) }
    }

    /**
     * Ignored when subscriptions are off or nothing is listed; otherwise every listed user whose
     * id matches gets the new followed flag, then the bottom cell is restyled.
     */
    override fun onSubscribeStateChanged(uid: Long, followed: Boolean) {
        if (!this.subscribeEnabled) return
        if (adapter.items.isEmpty()) return
        adapter.items.filterIsInstance<RecommendUserItem>().forEach {
            if (it.user.id == uid) it.user.setFollowed(followed)
        }
        updateBottomCell()
    }

    /**
     * Replaces the entry keyed by oldUser.id with newUser in three places, keeping the same index
     * in each: the presenter's list, the repository's pending events and the adapter items.
     */
    override fun onFollowResult(
        oldUser: BuzzUser,
        newUser: BuzzUser,
        handler: KolRecommendContract.UserPairListener
    ) {
        val finalUserList = presenter.getUserList()
        val index = finalUserList.indexOfFirst { item -> (item as? RecommendUserItem)?.user?.id == oldUser.id }
        if(index >= 0) {
            finalUserList.removeAt(index)
            finalUserList.add(index, RecommendUserItem(newUser))
        }

        // Skipped while no repository has been given through showKolList.
        repository?.getResponse()?.pendingEvents?.let {
            val index2 = it.indexOfFirst { item -> (item as? BuzzUser)?.id == oldUser.id }
            if(index2 >= 0) {
                it.removeAt(index2)
                it.add(index2, newUser)
            }
        }

        // The insert into the adapter items only happens when that list is an ArrayList, since the
        // cast otherwise yields null.
        val index3 = adapter.items.indexOfFirst { item -> (item as? RecommendUserItem)?.user?.id == oldUser.id }
        if(index3 >= 0) {
            adapter.items.removeAt(index3)
            (adapter.items as? ArrayList<Any>)?.add(index3, RecommendUserItem(newUser))
        }
        // The handler is told about the change even when none of the three lists held the old
        // user.
        handler.onFollowChanged(oldUser, newUser)
    }

    // Reports the users shown since the last call off the main thread, then forgets them.
    override fun hideLoadMore() {
        // Null until showKolList has stored the params.
        val showStage = eventParamHelper?.getString("show_stage")
        kolItemBinder?.let {
            // Copying before clearing lets items shown after this call be collected fresh while
            // the copy is reported on the background dispatcher.
            val alreadyShownList = ArrayList<RecommendUserItem>()
            alreadyShownList.addAll(it.shownItems)
            it.shownItems.clear()
            if (alreadyShownList.isNotEmpty()) {
                CoroutineScope(ThreadPools.backgroundDispatcher).launch {
                    for (item in alreadyShownList) {
                        val imprId = item.user.imprId
                        val userId = item.user.id
                        // Only users with a positive impression id are reported; a null or 0 id is
                        // skipped.
                        if (imprId != null && imprId > 0L) {
                            BuzzStatEvents.KOLShowEvent(imprId, userId, showStage)
                                .sendEvent(BaseApplication.getInstance())
                        }
                    }
                }
            }
        }
    }

    /**
     * Hidden when subscriptions are off or the list is empty. Otherwise it picks the enabled or
     * disabled text color, arrow icon, background and click state.
     */
    private fun updateBottomCell() {
        val data = adapter.items
        if (!this.subscribeEnabled || data.isEmpty()) {
            recommend_bottom_cell.visibility = View.GONE
            return
        }
        val isFollowed = data.filterIsInstance<RecommendUserItem>()
            .any { FollowCache.getFollowState(it.user.id) == true || it.user.isFollowed() }
        // Enabled when any listed user is followed according to FollowCache or its own flag, or
        // when FollowCache holds any state at all; for example, a cached entry for an unlisted
        // user still enables the cell.
        if (isFollowed || FollowCache.followStates.isNotEmpty()) {
            val normalTextColor = ContextCompat.getColor(context, R.color.eq)
            recommend_bottom_cell_txt.setTextColor(normalTextColor)
            recommend_bottom_cell_right_arrow.setImageViewIcSrc(R.style.m5)
            recommend_bottom_cell.setBackgroundResource(R.color.c2)
            recommend_bottom_cell.isEnabled = true
        } else {
            val disableTextColor = ContextCompat.getColor(context, R.color.f9)
            recommend_bottom_cell_txt.setTextColor(disableTextColor)
            recommend_bottom_cell_right_arrow.setImageViewIcSrc(R.style.m4)
            recommend_bottom_cell.setBackgroundResource(R.color.f2)
            recommend_bottom_cell.isEnabled = false
        }
    }

    companion object {
        private val TAG = KOLRecommendView::class.java.name.toString()
    }

    /**
     * Does nothing while subscribeEnabled is false, so the flag must be set before the call in
     * showKolList, and showLoadMore only detaches the listener if the flag is still true.
     */
    private fun subscribeToPresence(subscribe: Boolean) {
        if (!this.subscribeEnabled) return
        if (subscribe) {
            SubscribeServiceHolder.INSTANCE.account.addListener(this)
        } else {
            SubscribeServiceHolder.INSTANCE.account.removeListener(this)
        }
    }

    /**
     * Detaches the account listener and drops every observer, after which onAction reaches no
     * one.
     */
    override fun showLoadMore() {
        subscribeToPresence(false)
        this.mObserverList.clear()
    }

    /**
     * False until showKolList runs; it gates the account listener, subscribe callbacks and the
     * bottom cell.
     */
    private var subscribeEnabled = false
    private var eventParamHelper: EventParams? = null
    private var repository: KolRecommendDataSource? = null
    override fun showKolList(
        eventParamHelper: EventParams,
        subscribeEnabled: Boolean,
        scene: KOLScene,
        repository: KolRecommendDataSource
    ){
        this.repository = repository
        // Tags the shared params with the follow source before they are handed to the item binders
        // below.
        eventParamHelper.putString("follow_source", "recommend_people_list",false)

        this.subscribeEnabled = subscribeEnabled
        this.scene = scene
        // The dismiss binder sends its actions back to this view, which passes them on to
        // mObserverList through onAction.
        val dismissImpl = KOLItemBinder2().apply {
            addObserver(this@KOLRecommendView as Observer<Any>)
        }
        adapter.register(KolRecommendDismissEvent::class.java, dismissImpl)
        adapter.register(KolRecommendShowEvent::class.java, KOLLoadingBinder())
        adapter.register(KolRecommendDismissEvent::class.java, dismissImpl)
        adapter.register(KolRecommendShowEvent::class.java, KOLLoadingBinder())
        // Only follow requests are forwarded to the presenter; a callback with isFollow false does
        // nothing.
        val kolItemViewBinder = KOLItemBinder(presenter, eventParamHelper, scene){ handler, user, isFollow ->
            if(isFollow) {
                presenter.followUser(user, handler)
            }
        }
        kolItemBinder = kolItemViewBinder
        adapter.register(RecommendUserItem::class.java, kolItemViewBinder)
        adapter.register(KolRecommendErrorEvent::class.java, KOLSectionBinder())
        adapter.register(KolRecommendLoadMoreEvent::class.java, PlaceholderDelegate())
        adapter.register(KolRecommendRefreshEvent::class.java, AddContactsDelegate(eventParamHelper))
        adapter.register(TitleItem::class.java, GroupTitleItemBinder())
        adapter.register(KolRecommendEmptyEvent::class.java, RetryItemBinder { presenter.refresh() })
        adapter.register(UserCategoriesItem::class.java, UserCategoriesBinder(scene, eventParamHelper))
        adapter.register(UserCategoryItem::class.java, UserCategoryBannerBinder())
        // Kept so hideLoadMore can read show_stage later.
        this.eventParamHelper = eventParamHelper
        recommend_list.adapter = adapter
        recommend_list.layoutManager = LinearLayoutManager(recommend_list.context).apply { orientation = LinearLayoutManager.VERTICAL }
        // Turns off the user's pull-to-refresh gesture while the listener below stays registered.
        swipe_refresh_layout.isEnabled = false
        // Both the start and end offsets of the progress indicator are 50dp above the top edge.
        swipe_refresh_layout.setProgressViewOffset(
            true, -ScreenUtils.dpToPx(context, 50).toInt(),
            -ScreenUtils.dpToPx(context, 50).toInt()
        )
        swipe_refresh_layout.setOnRefreshListener {
            presenter.refresh()
        }
        // Runs after subscribeEnabled is set, so the listener is only added when subscriptions are
        // enabled.
        subscribeToPresence(true)
        btn_empty_ok.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                if (v != null) {
                    // Finishes the hosting screen only when the context is an Activity; otherwise
                    // the click does nothing.
                    val activity = (context as? Activity)
                    activity?.finish()
                }
            }
        })
    }

    /**
     * FOLLOW_FEED until showKolList supplies the real scene.
     */
    private var scene: KOLScene = KOLScene.FOLLOW_FEED

    /**
     * Returns the value last given to setVisible, or any other change to this view's visibility.
     */
    fun getVisible(): Int = visibility
}

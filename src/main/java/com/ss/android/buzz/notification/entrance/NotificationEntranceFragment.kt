/*
 * Shows a notification entrance screen whose list starts with a header of four category counts and
 * a single count row, and keeps both current from two shared presenters. countPresenter is created
 * in onCreate and fills the header counts; notificationPresenter is created in onViewCreated and
 * updates the count row. When its message count is not zero, it also makes the list presenter from
 * createPresenter request page 2. Both presenters are created only when an activity is attached,
 * and both are observed with this fragment as the lifecycle owner. Visibility changes report enter
 * and stay analytics events.
 */
package com.ss.android.buzz.notification.entrance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.counter.Counter
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.component.follow.FollowContract
import com.ss.android.buzz.feed.component.follow.FollowView
import com.ss.android.buzz.follow.FollowActionHandler
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.buzz.notification.NotificationListRepository
import com.ss.android.buzz.notification.base.BaseNotificationFragment
import com.ss.android.buzz.notification.base.repository.DefaultNotificationRemote
import com.ss.android.buzz.notification.entrance.binder.EntranceItemBinder
import com.ss.android.buzz.notification.entrance.binder.EntranceListBinder
import com.ss.android.buzz.notification.entrance.model.EntranceItem
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.helolayer.key.KeySupplier
import com.ss.android.notification.NotificationFragmentProvider
import com.ss.android.notification.NotificationPresenter
import com.ss.android.notification.data.NotificationDataLoader
import com.ss.android.notification.repository.NotificationRepositoryBase
import com.ss.android.notification.model.BaseNotificationEvent
import com.ss.android.notification.model.NotificationCountDetail
import com.ss.android.notification.model.NotificationCountListEvent
import com.ss.android.notification.presenter.BaseNotificationPresenter
import com.ss.android.uilib.base.page.VisibilityListener
import me.drakeet.multitype.MultiTypeAdapter

class NotificationEntranceFragment : BaseNotificationFragment(), Counter,
    KeySupplier {
    /**
     * Four zero-count rows with types 502, 500, 503 and 501. The countPresenter observer changes
     * these objects in place by type, and the same EntranceItem is handed to the list presenter as
     * its first row.
     */
    private val entranceModel: EntranceItem =
        EntranceItem(
            NotificationCountListEvent(
                arrayListOf(
                    NotificationCountDetail(502, 0, 0, "", null),
                    NotificationCountDetail(500, 0, 0, "", null),
                    NotificationCountDetail(503, 0, 0, "", null),
                    NotificationCountDetail(501, 0, 0, "", null),
                )
            )
        )

    /**
     * Assigned in onViewCreated. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var swipeRefreshLayout2: SwipeRefreshLayout
    private var notificationPresenter: NotificationPresenter? = null
    private var countPresenter: NotificationPresenter? = null
    /**
     * Zero means no visible period is open. It is set when the page becomes visible and cleared
     * once the stay event is sent.
     */
    private var enterTimeMillis = 0L
    private var cachedIndex = -1
    private var repository: NotificationListRepository =
        NotificationListRepository()
    private var visibilityListener: VisibilityListener = object : VisibilityListener {
        override fun onVisibilityChanged(visible: Boolean) {
            if (visible) {
                enterTimeMillis = System.currentTimeMillis()

                val enterSubTabEvent = BuzzStatEvents.EnterSubTabEvent(eventParams)
                enterSubTabEvent.subTab = "notification"
                EventReporter.report(context, enterSubTabEvent)
                val count = notificationPresenter?.msgCountData?.value
                // A null value, meaning the count is not known yet, also triggers the update. For
                // example, null or 3 calls updateMsgCount(505), while 0 skips it.
                if (count == null || count != 0) {
                    notificationPresenter?.updateMsgCount(505)
                }
            } else {
                // Sends a stay event only if an enter time was recorded. Entering at 10000 ms and
                // hiding at 25000 ms reports a duration of 15000.
                if (enterTimeMillis != 0L) {
                    val stayEvent = BuzzStatEvents.StaySubTabEvent()
                    stayEvent.viewTab = "notification"
                    stayEvent.subTab = "notification"
                    stayEvent.duration = System.currentTimeMillis() - enterTimeMillis
                    EventReporter.report(context, stayEvent)
                    enterTimeMillis = 0L
                }
            }
        }
    }

    override fun getCount(): Int {
        return cachedIndex
    }

    override fun getLayerPath(): String {
        return "NotificationFragment"
    }

    override fun createPresenter(): BaseNotificationPresenter<BaseNotificationEvent> {
        return BuzzNotificationEntrancePresenter(
            DefaultNotificationRemote(repository, null),
            ::getMoreArgs,
            {
                // Falls back to 0 when notificationPresenter or its data is still null. The
                // entrance presenter reads this once when it is built, so the count row starts
                // from whatever was loaded by then.
                notificationPresenter?.notificationData?.value
                    ?.notificationItemList?.other?.count ?: 0
            },
            entranceModel
        )
    }

    override fun bindListeners() {
        super.bindListeners()
        // Pull to refresh reloads page 2 of the list and refreshes notificationPresenter's data.
        swipeRefreshLayout2.setOnRefreshListener {
            presenter.requestPage(2)
            notificationPresenter?.refresh()
        }
    }

    override fun initRecycler() {
        super.initRecycler()
        // The non-null assertions throw if the view or the recycler is missing.
        view!!.findViewById<RecyclerView>(R.id.recycler_view)!!.setBackgroundColor(
            resources.getColor(R.color.f2)
        )
    }

    override fun getDataLoader(): NotificationDataLoader? {
        return null
    }

    override fun initExtra() {
        initAdapterToData()
    }

    private fun initAdapterToData() {
        val adapter = (recyclerAdapter as MultiTypeAdapter)
        // The header binder passes its value to countPresenter, and count-row binders pass theirs
        // to notificationPresenter.
        adapter.register(EntranceItem::class.java, EntranceListBinder { updateCount ->
            countPresenter?.updateMsgCount(updateCount)
        })
        adapter.register(NotificationCountDetail::class.java, getEntranceItemBinder())
    }

    private fun getEntranceItemBinder(): EntranceItemBinder {
        return EntranceItemBinder { type ->
            notificationPresenter?.updateMsgCount(type)
        }
    }

    override fun loadMore() {
        // If the last row is anything other than a count row, page 2 is requested directly. If
        // only the cached rows are shown, such as [EntranceItem, NotificationCountDetail], the
        // last row is a count row, so the base loadMore runs instead. The base loadMore also runs
        // when the list is empty or the adapter is not a MultiTypeAdapter.
        if (recyclerAdapter is MultiTypeAdapter) {
            val last = (recyclerAdapter as MultiTypeAdapter).items.lastOrNull()
            if (last != null && last !is NotificationCountDetail) {
                presenter.requestPage(2)
                return
            }
        }
        super.loadMore()
    }

    override fun getMoreArgs(): HashMap<String, Any> {
        val map = hashMapOf<String, Any>()
        // Every request through the entrance presenter carries list_id 505.
        map["list_id"] = 505
        return map
    }

    // Scrolls the list back to the top when it is not already there
    override fun setCount(count: Int) {
        // findFirstVisibleItemPosition is 0 at the top, and the chain falls back to -1 when no
        // view or LinearLayoutManager exists. Only positions above 0 scroll. The count argument is
        // not used.
        if (((view?.findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: -1) > 0) {
            view?.findViewById<RecyclerView>(R.id.recycler_view)?.scrollToPosition(0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addVisibilityListener(visibilityListener)

        activity?.let {
            // Created in onCreate, so it lives longer than any single view. It stays null when no
            // activity is attached.
            countPresenter = ServiceRegistry.getFirst(NotificationFragmentProvider::class.java)
                .createPresenter(it)
        }

    }

    override fun getRemote(): NotificationRepositoryBase {
        return repository
    }

    override fun createFollowPresenter(view: FollowView): FollowContract.FollowPresenter {
        return ServiceRegistry.getFirst(FollowActionHandler::class.java)
            .buildCard(view, eventParams, 1, false, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        eventParams.putString("topic_click_position",
            "notification",
            false)

        // Both swipeRefreshLayout2 and notificationPresenter are set before super.onViewCreated.
        // Any setup run by super, such as bindListeners or building the presenter whose lambda
        // reads notificationPresenter, then finds them ready.
        swipeRefreshLayout2 = view.findViewById(R.id.swipe_refresh_layout)!!

        activity?.let {
            notificationPresenter = ServiceRegistry.getFirst(NotificationFragmentProvider::class.java)
                .createPresenter(it)
        }

        super.onViewCreated(view, savedInstanceState)

        notificationPresenter?.notificationData?.observe(
            this,
            { n ->
                if (n != null) {
                    // getOrNull returns null for a list shorter than two rows, and the type check
                    // below then skips the update.
                    var countModel = ((recyclerAdapter as MultiTypeAdapter).items.getOrNull(1))

                    // Only the row at position 1 is updated, and only when it is a count row whose
                    // type matches the other entry. Position 1 is where the presenter places that row.
                    if (countModel is NotificationCountDetail && countModel.type == n.notificationItemList.other?.type) {
                        countModel.count = n.notificationItemList.other?.count
                        countModel.desc = n.notificationItemList.other?.desc
                    }

                    // Row 1 is redrawn even when nothing above matched.
                    recyclerAdapter?.notifyItemChanged(1)
                }
            }
        )

        countPresenter?.notificationData?.observe(
            this,
            { n ->
                for (iterator in entranceModel.header.countList) {
                    // Throws ClassCastException if countList holds anything other than
                    // NotificationCountDetail.
                    val countModel = iterator as NotificationCountDetail
                    when (countModel.type) {
                        n.notificationItemList.comment?.type -> {
                            countModel.count = (n.notificationItemList.comment?.count ?: 0) +
                                    (n.notificationItemList.audio_comment?.count ?: 0)
                            countModel.subCount = n.notificationItemList.audio_comment?.count ?: 0
                        }

                        n.notificationItemList.follow?.type -> {
                            countModel.count = (n.notificationItemList.follow?.count ?: 0) +
                                    (n.followRequest.count ?: 0)
                            countModel.subCount = n.followRequest.count ?: 0
                        }

                        n.notificationItemList.mention?.type -> {
                            countModel.count = n.notificationItemList.mention?.count
                        }

                        n.notificationItemList.like?.type -> {
                            countModel.count = n.notificationItemList.like?.count
                        }
                    }
                }

                val data = (recyclerAdapter as MultiTypeAdapter).items.lastOrNull()
                // The header is copied only when the last row is an EntranceItem. Row 0 is redrawn
                // either way.
                if (data is EntranceItem) {
                    data.header = entranceModel.header
                }

                recyclerAdapter?.notifyItemChanged(0)
            }
        )

        notificationPresenter?.msgCountData?.observe(
            this,
            { count ->
                if (count == null || count != 0) {
                    // A null or nonzero message count reloads page 2 of the list. A count of 0
                    // leaves it alone.
                    presenter.requestPage(2)
                }
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment container attaches the returned view itself.
        return inflater.inflate(
            R.layout.qt,
            container,
            false
        )
    }

    override fun openUrl(url: String, args: Bundle?, eventParams: EventParams?) {
        // Does nothing when the fragment has no context, for example after it is detached.
        context?.let {
            SchemaRouter.INSTANCE.openUrl(
                context = it,
                openUrl = url,
                bundle = args,
                eventHelper = eventParams
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

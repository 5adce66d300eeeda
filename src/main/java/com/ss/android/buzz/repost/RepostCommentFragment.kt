/*
 * Shows a list of reposts in a RecyclerView and acts as the view that RepostPresenter drives.
 * onViewCreated registers one binder per RepostItem subtype and asks the presenter's model for the
 * first page, and the presenter then pushes lists back through showItems. While registered with
 * EventBus, each newly added comment is put at the top of the model's list and the whole list is
 * shown again.
 */
package com.ss.android.buzz.repost

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.Author
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.RichSpan
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.comment.listener.CommentAddedEvent
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.buzz.repost.core.EmptyViewBinder
import com.ss.android.buzz.repost.core.ErrorViewBinder
import com.ss.android.buzz.repost.core.LoadMoreViewBinder
import com.ss.android.buzz.repost.core.RepostPresenter
import com.ss.android.buzz.repost.core.RepostCommentView
import com.ss.android.buzz.repost.core.RepostItemBinder
import com.ss.android.buzz.repost.model.RepostItem
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.RequestContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RepostCommentFragment : BaseBuzzFragment(), RepostCommentView {

    private val networkClient: NetworkClient = NetworkClient.getDefault()
    private val utilsProvider:RequestContext = ServiceRegistry.getFirst(ConfigHolder::class.java).config
    private val adapter = SafeMultiTypeAdapter()
    /**
     * Built on first use from the fragment arguments, so extra_id and extra_action must be set
     * before then; with no arguments the !! throws.
     */
    private val mPresenter: RepostPresenter by lazy {
        (RepostPresenter(this, this.networkClient, this.utilsProvider, this.arguments!!.getLong("extra_id"), this.arguments!!.getBoolean("extra_action")))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onAttach, so comment events arrive only between those two
        // callbacks.
        EventBus.getDefault().unregister(this)
    }

    override fun onAttach(context: Context) {
        EventBus.getDefault().register(this)
        super.onAttach(context)
    }

    override fun showItems(items: List<RepostItem>) {
        // Replaces the whole adapter content with a copy of the given list and redraws every row.
        this.adapter.setItems(items.toMutableList())
        this.adapter.notifyDataSetChanged()
    }

    /**
     * Delivered on the main thread, where the adapter may be touched; if the model list is still
     * null, the event is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveCommentAddedEvent(event : CommentAddedEvent) {
        val spans = event.comment.richContents
        val item = RepostItem.RepostContent(
                event.comment.groupId, event.comment.itemId,
                event.comment.text ?: "", event.comment.createTime,
                Author(event.comment.userId, event.comment.userName ?: "", null,
                        BzImage(uri = event.comment.avatarUrl ?: ""), null, null,
                        event.comment.userAuthInfo ?: "", false
                ),
                RichSpan(spans?.toMutableList()))
        item.selected = true
        // Inserting into the model's own list keeps the new item there for later calls; the copy
        // in newList is what is passed on for display.
        val list = this.mPresenter.repostModel.list
        if (list != null) {
            list.add(0, item)
            val newList = ArrayList<RepostItem>()
            newList.addAll(list)
            this.mPresenter.repostModel.presenter.showItems(newList)
        }
    }

    override fun postEvent(helper: EventParams) {
    }

    override fun fillEventParams(extraData: EventParams) = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = LinearLayoutManager(activity)
        this.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        val eventParamsFunction = eventParams
        val itemCreatorFun: (Long) -> Boolean = ::isCreator
        // Each RepostItem subclass gets its binder; the creator check lets RepostItemBinder
        // compare an item's author id with extra_author_id.
        adapter.register(RepostItem.RepostContent::class.java, RepostItemBinder(eventParamsFunction, itemCreatorFun))
        adapter.register(RepostItem.StatusItem::class.java, EmptyViewBinder())
        adapter.register(RepostItem.LoadMoreItem::class.java, LoadMoreViewBinder())
        adapter.register(RepostItem.LoadingItem::class.java, ErrorViewBinder())
        // Starts the first request, with arguments 0 and 50, only after the adapter and its
        // binders are in place.
        this.mPresenter.repostModel.loadMore(0, 50)
    }

    /**
     * False when arguments are null; when extra_author_id is missing, getLong gives 0, so only an
     * author id of 0 matches.
     */
    private fun isCreator(itemAuthorId: Long): Boolean = arguments?.getLong("extra_author_id") == itemAuthorId

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.hx, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

/*
 * Shows a post's comments in a RecyclerView whose content comes from a CommentViewModel shared by
 * the whole activity. onViewCreated registers with EventBus and seeds the view model's cursors
 * from the highlight ids. It then builds an impression tracker for the comment area, maps each
 * list item class to a binder and observes the view model's list and position LiveData. Each
 * emitted list replaces the adapter items and is diffed for change notifications; it can also
 * scroll to a requested index and, on the first emission only, open a reply detail dialog. onPause
 * reports time spent in the comment area, and onDestroy posts the final comment count and stops
 * the tracker's coroutine and subscriptions.
 */
package com.ss.android.buzz.comment.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionFrameLayout
import com.bytedance.i18n.business.video.facade.service.core.VideoCoreProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.article.Article
import com.ss.android.application.article.video.event.ArticleRecord
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.comment.base.Comment
import com.ss.android.buzz.comment.dialog.CommentDetailDialog
import com.ss.android.buzz.comment.framework.CommentAreaStayEvent
import com.ss.android.buzz.comment.framework.CommentDiffCallback
import com.ss.android.buzz.comment.framework.CommentRemoteDataSource
import com.ss.android.buzz.comment.framework.CommentViewModel
import com.ss.android.buzz.comment.impression.CommentAreaImpression
import com.ss.android.buzz.comment.impression.CommentImpressionController
import com.ss.android.buzz.comment.list.view.binder.CommentLikesBinder
import com.ss.android.buzz.comment.list.view.binder.ErrorRetryBinder
import com.ss.android.buzz.comment.list.view.binder.FirstItemBinder
import com.ss.android.buzz.comment.list.view.binder.LoadMoreBinder
import com.ss.android.buzz.comment.list.view.binder.MoreItemBinder
import com.ss.android.buzz.eventbus.FeedItemEvent
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.utils.safeGet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommentListFragment : BaseBuzzFragment() {

    /**
     * Fetched through ViewModelProviders with the activity as owner, so it is shared with the
     * activity's other users of CommentViewModel; it stays null when there is no activity, which
     * is why every use goes through ?.
     */
    private var commentViewModel: CommentViewModel? = null
    /**
     * Read from the "CreatorId" argument and compared in isCreator; it is 0 when there are no
     * arguments.
     */
    private var creatorId = 0L
    /**
     * Created at the end of onViewCreated around the initial one-item list; every list emission is
     * fed to it to compute the adapter diff.
     */
    private var commentListDiffer: CommentDiffCallback? = null
    /**
     * Replaced on each onViewCreated; the old instance's job is cancelled and its EventBus
     * registration dropped first, so only one poll loop is left running.
     */
    private var impressionTracker: CommentAreaImpression? = null
    private val commentApi = CommentRemoteDataSource()
    private val adapter = SafeMultiTypeAdapter()
    private var isFirstLoad = true
    /**
     * -1 means no highlight; the value is handed to the likes binder and used as the view model's
     * list cursor.
     */
    private var highlightCommentId = -1L
    private var highlightReplyId = -1L
    /**
     * Cleared after the first list emission, so the reply dialog check in the observer runs at
     * most once per fragment instance.
     */
    private var needsInitialScroll: Boolean = true

    override fun getEventParams(): EventParams {
        // Uses the view model's params once it exists, otherwise the base fragment's.
        return commentViewModel?.eventHelper ?: super.getEventParams()
    }

    override fun onResume() {
        super.onResume()
        impressionTracker?.likeListShowing = false
    }

    override fun onPause() {
        super.onPause()
        // Stops tracking and reads the visible time, then resets it so the next visible period
        // starts at zero; a zero duration produces no event.
        impressionTracker?.apply {
            likeListShowing = true
            commentAreaImpression.stopTracking()
            val duration = commentAreaImpression.visibleDuration
            commentAreaImpression.resetTiming()
            if (duration > 0) {
                CommentAreaStayEvent(duration, eventParamHelper).report()
            }
        }
    }

    override fun onDestroy() {
        // Publishes the feed item's comment count under its groupId (0 for both when there is no
        // feed item), carried in an otherwise empty Article.
        commentViewModel?.let { vm ->
            EventBus.getDefault()
                .post(
                    ArticleRecord(
                        vm.feedItem?.groupId ?: 0,
                        Article.createArticle("", "", false).apply {
                            mCommentCount = vm.feedItem?.commentNum ?: 0
                        }
                    )
                )
        }
        // The tracker's poll loop and subscription are ended before the fragment's own
        // registration is removed.
        impressionTracker?.apply {
            coroutineJob.cancel()
            EventBus.getDefault().unregister(this)
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.by, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Delivered on the main thread; nothing happens unless the view model has a pending comment
     * whose id equals the event's groupId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveHideCardEvent(event: FeedItemEvent) {
        commentViewModel?.run {
            val itemGroupId = event.groupId
            val eventHelper = getEventParams()
            val currPendingComment = pendingComment

            if (currPendingComment != null && itemGroupId == currPendingComment.id) {
                removeComment(currPendingComment, eventHelper)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The guard avoids a second registration when the view is recreated while this instance is
        // still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        creatorId = arguments?.getLong("CreatorId") ?: 0
        // Bundle.getLong returns 0 for a missing key, so the -1 fallback applies only when
        // arguments is null.
        highlightCommentId = arguments?.getLong("HighlightCommentID") ?: -1
        activity?.let {
            commentViewModel = ViewModelProviders.of(it).get(CommentViewModel::class.java).apply {
                eventHelper = EventParams(getEventParams(), "CommentViewModel-list")
                commentService = commentApi
                // Both cursors take the highlight ids, which are -1 when nothing is highlighted.
                listCursor = highlightCommentId
                detailCursor = highlightReplyId
            }
        }

        this.impressionTracker?.apply {
            coroutineJob.cancel()
            EventBus.getDefault().unregister(this)
        }
        // Built after the view model exists, so getEventParams already returns the view model's
        // eventHelper.
        val impressionTracker = CommentAreaImpression(getEventParams(), commentViewModel?.feedItem)
        val commentArea: ImpressionFrameLayout = requireView().findViewById(R.id.comment_area)!!
        with(impressionTracker) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            ServiceRegistry.getFirst(VideoCoreProvider::class.java).videoCoreApi
            eventParamHelper.putString("comment_write_position", "bottom_bar", false)
            eventParamHelper.putString("comment_view_position", "comment_area", false)
            eventParamHelper.putString("report_position", "comment_area", false)
            eventParamHelper.putInt("is_fullscreen", 0)
            impressionGroup = commentArea
            // The area impression is bound and immediately paused, so tracking does not start at
            // this point.
            impressionGroup?.apply {
                bindImpressionData(commentAreaImpression)
                onImpressionPause()
            }

            commentImpressionController = CommentImpressionController(this@CommentListFragment, impressionHelper, eventParamHelper)
        }
        // The loop runs on the main dispatcher under the tracker's job, so cancelling coroutineJob
        // in onDestroy or the next onViewCreated ends it.
        GlobalScope.launch(impressionTracker.coroutineJob + ThreadPools.fastMainDispatcher) {
            impressionTracker.pollLoop()
        }

        this.impressionTracker = impressionTracker

        adapter.register(CommentListLoadingItem2::class.java, MoreItemBinder())

        // Item clicks open the detail dialog, and ownership is decided by comparing with
        // creatorId.
        val likesBinder = CommentLikesBinder(
            eventParamHelper = getEventParams(),
            itemClick = ::onItemClick,
            isOwner = ::isCreator,
            impressionHelper = impressionTracker,
            expanded = true,
            commentId = highlightCommentId
        )
        adapter.register(CommentListCommentItem::class.java, likesBinder)
        adapter.register(
            CommentListFooterErrorItem::class.java,
            ErrorRetryBinder(::onErrorRetryClick)
        )
        adapter.register(
            CommentListLoadingItem::class.java,
            LoadMoreBinder(::onLoadMore)
        )
        adapter.register(CommentListWriteItem::class.java, FirstItemBinder(::onClickWriteFirstComment))

        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        // With no item animator, diff dispatches and notifyItemChanged take effect without change
        // animations.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.itemAnimator = null

        commentViewModel?.run {
            commentListLiveData?.observe(
                this@CommentListFragment.viewLifecycleOwner,
                Observer
                {
                    it?.run {
                        val items = it.items
                        // A list that holds only an error footer marks that footer as handled
                        // before it is shown.
                        if (items.size == 1 && items[0] is CommentListFooterErrorItem) {
                            (items[0] as? CommentListFooterErrorItem)?.handled = true
                        }

                        // The adapter gets its own mutable copy, and the diff computed from the
                        // new items is then dispatched for item-level notifications.
                        adapter.items = items.toMutableList()
                        val commentItem = items.firstOrNull { it is CommentListCommentItem }
                        // The tracker counts as visible only while at least one comment item is
                        // present.
                        this@CommentListFragment.impressionTracker?.setVisible(visible = commentItem != null)
                        val diff = commentListDiffer?.setData(items)?.calculateDiff()
                        diff?.dispatchUpdatesTo(adapter)
                        val index = this.index
                        // The index is consumed by resetting it to -1, so a requested scroll runs
                        // once.
                        this.index = -1
                        items.safeGet(index)?.let {
                            val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
                            // Jump directly when the target is far away, otherwise scroll smoothly
                            if (Math.abs((recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() - index) > 40) {
                                // With the first visible row at 10, target 60 is 50 rows away and
                                // jumps, while target 30 is 20 rows away and scrolls smoothly.
                                recyclerView.scrollToPosition(index)
                            } else {
                                recyclerView.smoothScrollToPosition(index)
                            }
                        }

                        // This applies only to the first emission with a positive reply id. It
                        // opens the nested detail dialog on the first item's comment at that
                        // reply, or shows a toast when offline. It is skipped when there is no
                        // fragment manager or when the first item is not a comment item.
                        if (highlightReplyId > 0 && needsInitialScroll) {
                            (items[0] as? CommentListCommentItem)?.apply {
                                comment.let {
                                    if (NetworkUtils.isNetworkAvailable(context)) {
                                        CommentDetailDialog().apply {
                                            initialCommentId = highlightReplyId
                                            showForComment(this@CommentListFragment.context?.getActivity()?.supportFragmentManager ?: return@let, it, nested = true)
                                        }
                                    } else {
                                        ToastUtils.showTextRes(R.string.alv, Toast.LENGTH_SHORT)
                                    }
                                }
                            }
                        }
                        // Set after every emission, including ones that opened no dialog.
                        needsInitialScroll = false
                    }
                }
            )
            // Refreshes the single row at the emitted position; a null position is ignored.
            listPositionLiveData?.observe(this@CommentListFragment.viewLifecycleOwner, Observer { index ->
                adapter.notifyItemChanged(index ?: return@Observer)
            })
        }

        // The list starts with one loading item whose LoadMoreBinder is wired to onLoadMore, and
        // the differ starts from that same list object.
        val data = mutableListOf<ListItem>(CommentListLoadingItem())
        adapter.items = data
        commentListDiffer = CommentDiffCallback(data)
        adapter.notifyDataSetChanged()
    }

    /**
     * Opens a non-nested detail dialog for the tapped comment, which still starts at
     * highlightReplyId. When offline it shows a toast instead, and it returns without showing when
     * no fragment manager is reachable.
     */
    private fun onItemClick(comment: Comment) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            CommentDetailDialog().apply {
                initialCommentId = highlightReplyId
                showForComment(this@CommentListFragment.context?.getActivity()?.supportFragmentManager ?: return, comment, nested = false)
            }
        } else {
            ToastUtils.showTextRes(R.string.alv, Toast.LENGTH_SHORT)
        }
    }

    private fun isCreator(userId: Long): Boolean {
        return creatorId == userId
    }

    /**
     * Puts back a lone loading item, whose binder is wired to onLoadMore.
     */
    private fun onErrorRetryClick() {
        adapter.items = mutableListOf<ListItem>(CommentListLoadingItem())
        adapter.notifyDataSetChanged()
    }

    private fun onLoadMore() {
        commentViewModel?.run {
            // Each call launches loadList on the API dispatcher in a newly created scope.
            CoroutineScope(ThreadPools.apiDispatcher).launch {
                loadList()
            }
        }
    }

    private fun onClickWriteFirstComment() {
    }

    companion object {
        /**
         * The ids go into arguments and straight onto the fields. onViewCreated reads the creator
         * and comment ids back from arguments, while highlightReplyId is only the field value set
         * here.
         */
        fun newInstance(creatorId: Long, highlightCommentId: Long, replyId: Long): CommentListFragment {
            val fragment = CommentListFragment()
            fragment.arguments = Bundle().apply {
                putLong("CreatorId", creatorId)
                putLong("HighlightCommentID", highlightCommentId)
                putLong("HighlightReplyID", replyId)
            }
            fragment.highlightCommentId = highlightCommentId
            fragment.highlightReplyId = replyId
            return fragment
        }
    }

    /**
     * Intentionally adds nothing.
     */
    override fun fillEventParams(extraData: EventParams) = Unit
}

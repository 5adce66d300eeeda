/*
 * Shows one root comment and its replies in a draggable panel backed by an activity-scoped
 * CommentViewModel. onCreate takes the parcelable host comment from the arguments and removes the
 * fragment if there is none, so onCreateView inflates only when a comment is set. onViewCreated
 * then registers an impression tracker on EventBus, maps each list item class to a binder on a
 * SafeMultiTypeAdapter, and seeds the list with the main comment, a replies header and a loading
 * item. When the loading item binds, loadDetail runs on a background dispatcher, and the
 * commentDetailLiveData observer filters, diffs and shows the result. The reply bar, emoji,
 * picture and row clicks all build PublishParams and open the publish dialog; onDestroy clears the
 * shared view model state and posts a dismiss event.
 */
package com.ss.android.buzz.comment.detail

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.article.ActivityUtils
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.comment.base.Comment
import com.ss.android.buzz.comment.framework.CommentDiffCallback
import com.ss.android.buzz.comment.framework.CommentRootView
import com.ss.android.buzz.comment.framework.CommentViewModel
import com.ss.android.buzz.comment.framework.showPublishDialog
import com.ss.android.buzz.comment.impression.CommentDetailImpression
import com.ss.android.buzz.comment.impression.CommentImpressionController
import com.ss.android.buzz.comment.likes.LikeListController
import com.ss.android.buzz.comment.detail.adapter.CommentItemDelegate
import com.ss.android.buzz.comment.detail.adapter.TextItemDelegate
import com.ss.android.buzz.comment.list.CommentListCommentItem
import com.ss.android.buzz.comment.list.CommentListFooterErrorItem
import com.ss.android.buzz.comment.list.CommentListItem
import com.ss.android.buzz.comment.list.CommentListLoadingItem
import com.ss.android.buzz.comment.list.CommentListMainCommentItem
import com.ss.android.buzz.comment.list.CommentListPresenter
import com.ss.android.buzz.comment.list.CommentListWriteItem
import com.ss.android.buzz.comment.list.RepliesHeader
import com.ss.android.buzz.comment.list.view.binder.CommentItemBinder
import com.ss.android.buzz.comment.list.view.binder.CommentLikesBinder
import com.ss.android.buzz.comment.list.view.binder.ErrorRetryBinder
import com.ss.android.buzz.comment.list.view.binder.FirstItemBinder
import com.ss.android.buzz.comment.list.view.binder.LoadMoreBinder
import com.ss.android.buzz.comment.listener.CommentDetailDismissEvent
import com.ss.android.buzz.comment.listener.CommentDetailShowEvent
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.isDelete
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.publishservice.PublishParams
import com.ss.android.publishservice.PublishService
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.edittext.mention.HeloForegroundColorSpan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * The fragment is removed either through a drag release on the root view or by itself in onCreate
 * when no comment was passed.
 */
class CommentDetailFragment : BaseBuzzFragment() {
    /**
     * Rebuilt on every onViewCreated after the previous instance is unregistered from EventBus; it
     * is paused and resumed with the fragment and unregistered again in onDestroy.
     */
    private var impressionTracker: CommentDetailImpression? = null
    private var viewModel: CommentViewModel? = null
    /**
     * Root comment of the panel. onCreate sets it from the arguments, and each LiveData delivery
     * replaces it with the first item's comment; while it is null no view is inflated.
     */
    private var comment: Comment? = null
    /**
     * Created only at the end of onViewCreated when a comment exists, so the retry and observer
     * paths that use ?. do nothing before then.
     */
    private var adapterHelper: CommentDiffCallback? = null

    /**
     * Passed to both comment binders as ownerId and commentId; -1 is the value when nothing is
     * highlighted.
     */
    var highlightCommentId:Long = -1

    private val adapter = SafeMultiTypeAdapter()
    /**
     * Lazy, so the parent-fragment walk in findLikeListHost runs on first use, when the fragment
     * is already attached.
     */
    private val commentLikedUserListLauncher: LikeListController by lazy {
        LikeListController(findLikeListHost())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, inState: Bundle?): View? {
        // With a null view, onViewCreated is not called, so none of the setup below runs for a
        // fragment without a comment.
        if (comment == null) return null
        return inflater.inflate(R.layout.e5, container, false)
    }

    override fun onPause() {
        super.onPause()
        impressionTracker?.stopAndReport()
    }

    override fun onResume() {
        super.onResume()
        impressionTracker?.startTimer()
    }

    /**
     * A visible like list is closed first. Otherwise the root view starts a drag, and the drag
     * listener registered below removes the fragment on release.
     */
    fun handleBack() {
        if (commentLikedUserListLauncher.isShowing()) {
            commentLikedUserListLauncher.dismissLikeList()
        } else {
            requireView().findViewById<CommentRootView>(R.id.root)!!.startDrag()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to the activity, so its LiveData and replyTarget are shared
        // with the rest of the comment flow; getEventParams returns the detailEventHelper set
        // here.
        activity?.let {
            val viewModel =
                ViewModelProviders.of(it).get(CommentViewModel::class.java)
            viewModel.detailEventHelper =
                EventParams(eventParams, "CommentViewModel-detail")
            this.viewModel = viewModel
        }

        // On view recreation the old tracker is unregistered before a new one replaces it, so
        // EventBus never holds two trackers for this fragment.
        impressionTracker?.let { EventBus.getDefault().unregister(it) }
        impressionTracker = CommentDetailImpression(getEventParams(), viewModel?.feedItem).apply {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            eventParamHelper.apply {
                putString("comment_write_position", "bottom_bar", false)
                putString("comment_view_position", "comment_detail", false)
                putString("report_position", "comment_detail", false)
            }
            commentImpressionController = CommentImpressionController(this@CommentDetailFragment, impressionHelper, eventParamHelper)
        }
        // The root comment is the default reply target; clicking a row in onItemClick changes it
        // to that row's comment.
        viewModel?.replyTarget = comment

        updateTitle()

        // Row callbacks send reply clicks to onItemClick, creator checks to isCreator, and
        // liked-user taps to the lazily created like list.
        val itemBinder = CommentItemBinder(
                eventParams,
                itemClick = this::onItemClick,
                isOwner = this::isCreator,
                onClickLikedUsers = { commentLikedUserListLauncher.showComment(it) },
                impressionTracker = impressionTracker,
                ownerId = highlightCommentId
        )
        adapter.register(CommentListMainCommentItem::class.java, itemBinder)
        adapter.register(
                CommentListCommentItem::class.java,
                CommentLikesBinder(
                        eventParams,
                        itemClick = this::onItemClick,
                        isOwner = this::isCreator,
                        impressionHelper = impressionTracker,
                        commentId = highlightCommentId
                )
        )
        // Retry rebuilds the same three-item seed list used at startup, so binding the loading
        // item again starts another loadDetail.
        adapter.register(CommentListFooterErrorItem::class.java, ErrorRetryBinder {
            comment?.let {
                val initList =
                        mutableListOf(
                                CommentListMainCommentItem(it),
                                RepliesHeader(),
                                CommentListLoadingItem()
                        )
                adapter.setItems(
                        initList
                )
                adapterHelper?.setData(initList)?.calculateDiff()?.dispatchUpdatesTo(adapter)
            }
        })
        // Binding the loading row starts loadDetail on the API dispatcher; its result comes back
        // only through commentDetailLiveData.
        adapter.register(CommentListLoadingItem::class.java,
                LoadMoreBinder { comment?.let { root ->
                    viewModel?.let { CoroutineScope(ThreadPools.apiDispatcher).launch { it.loadDetail(root) } }
                } })
        adapter.register(CommentListWriteItem::class.java, FirstItemBinder{})
        adapter.register(RepliesHeader::class.java, TextItemDelegate())
        adapter.register(CommentListPresenter::class.java, CommentItemDelegate())

        // Item animations are turned off, so diff dispatches and notifyItemChanged redraw rows
        // without animating.
        requireView().findViewById<RecyclerView>(R.id.comment_list)!!.apply {
            layoutManager = LinearLayoutManager(this@CommentDetailFragment.context)
            adapter = this@CommentDetailFragment.adapter
            itemAnimator = null
        }

        requireView().findViewById<CommentRootView>(R.id.root)!!.setOnDragListener(object : CommentRootView.DragListener {
            // A drag may begin only while the fragment is attached, the like list is hidden and
            // the list is scrolled to the top, meaning canScrollVertically(-1) is false.
            override fun canDrag(view: View): Boolean {
                //抽屉已不可见
                if(!isAdded)
                    return false
                return (!commentLikedUserListLauncher.isShowing()) && !requireView().findViewById<RecyclerView>(R.id.comment_list)!!.canScrollVertically(-1);
            }

            override fun onDragReleased(view: View) {
                // Removal is committed at once and is allowed after the state has been saved, so a
                // late drag release still closes the panel.
                fragmentManager?.beginTransaction()?.setTransition(FragmentTransaction.TRANSIT_NONE)?.remove(this@CommentDetailFragment)?.commitNowAllowingStateLoss()
            }
        })

        requireView().findViewById<SSImageView>(R.id.btn_close)!!.setOnClickListener { view ->
            handleBack()
        }

        requireView().findViewById<View>(R.id.edit_comment_view)!!.apply {
            val commentBarText = findViewById<TextView>(R.id.comment_bar_text)
            // The hint is formatted once, with the root comment's user name as it is when the view
            // is created.
            val hintTextStr = String.format(this@CommentDetailFragment.resources.getString(R.string.arc), comment?.userName)
            if (commentBarText is TextView) {
                commentBarText.setText(R.string.z_)
            }
            // The bar, emoji and picture entry points differ only in the last showPublishDialog
            // argument (1, 2, 3) and in the media-click report that emoji and picture send.
            this.setOnClickListener {
                viewModel?.replyTarget = comment
                // 弹出评论框
                activity?.let { it1 ->
                    val publishParams = PublishParams()
                    publishParams.repostHidden = canReply()
                    publishParams.hint = hintTextStr
                    publishParams.statistic = getEventParams()
                    // Becomes an empty string when there is no comment.
                    publishParams.replyToId = comment?.id?.toString() ?: ""
                    showPublishDialog(
                        it1,
                        childFragmentManager,
                        publishParams,
                        1
                    )
                }
            }

            // switch on emoji button
            val emojiBtn = this.findViewById<SSImageView>(R.id.comment_bar_emoji_btn)!!
            val publishService =
                ServiceRegistry.getFirst(PublishService::class.java)
            // The emoji button is shown only when the publish service reports an emoji cache.
            emojiBtn.visibility =
                if (publishService.hasEmojiCache()) View.VISIBLE else View.GONE

            // 点击emoji图标，弹出评论框
            emojiBtn.setOnClickListener {
                viewModel?.replyTarget = comment
                // 弹出评论框
                activity?.let { it1 ->
                    val publishParams = PublishParams()
                    publishParams.repostHidden = canReply()
                    publishParams.hint = hintTextStr
                    publishParams.statistic = getEventParams()
                    publishParams.replyToId = comment?.id?.toString() ?: ""
                    showPublishDialog(
                        it1,
                        childFragmentManager,
                        publishParams,
                        2
                    )
                    // Copies the current comment_view_position into comment_position on the
                    // fragment's eventParams before the attach-media click is reported.
                    eventParams.putString(
                        "comment_position",
                        eventParams.getString("comment_view_position"),
                        false
                    )
                    eventParams.putString("image_type", "emoji", false)
                    EventReporter.report(BuzzStatEvents.CommentAttachMediaClick(eventParams))
                }
            }

            // 点击图像图标，弹出评论框
            findViewById<SSImageView>(R.id.comment_bar_pic_btn)!!.setOnClickListener {
                viewModel?.replyTarget = comment
                // 弹出评论框
                activity?.let { it1 ->
                    val publishParams = PublishParams()
                    publishParams.repostHidden = canReply()
                    publishParams.hint = hintTextStr
                    publishParams.statistic = getEventParams()
                    publishParams.replyToId = comment?.id?.toString() ?: ""
                    showPublishDialog(
                        it1,
                        childFragmentManager,
                        publishParams,
                        3
                    )
                    eventParams.putString(
                        "comment_position",
                        eventParams.getString("comment_view_position"),
                        false
                    )
                    eventParams.putString("image_type", "local_img", false)
                    EventReporter.report(BuzzStatEvents.CommentAttachMediaClick(eventParams))
                }
            }
        }

        viewModel?.commentDetailLiveData?.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            val items = it.getItems()
            // An empty result, or one that holds only a write item, closes the panel through
            // handleBack.
            if (items.isEmpty() || (items.size == 1 && items.first() is CommentListWriteItem)) {
                handleBack()
                return@observe
            }
            // The cursor is read and reset to -1, so a repeated delivery does not scroll again; -1
            // makes getOrNull return null.
            val scrollTo = it.cursorState
            it.cursorState = -1

            // Only items whose class, or a subclass of it, has a registered binder are kept. An
            // item of any other type is dropped rather than passed to the adapter.
            val newList = items.filter { item ->
                var isMatch = false
                for (i in 0 until adapter.typePool.size()) {
                    val clazz = adapter.typePool.getClass(i)
                    val kClazz = clazz!!
                    if (kClazz.isInstance(item)) {
                        isMatch = true
                        break
                    }
                }
                isMatch
            }
            // Any real comment row makes the tracker visible and restarts its start time.
            if (newList.any { listItem -> listItem is CommentListItem }) {
                impressionTracker.let { t ->
                    t?.visible = true
                    t?.startTime = System.currentTimeMillis()
                }
            }

            // A three-item list ending in a footer error item has that item marked handled before
            // it is bound.
            if (newList.size == 3 && newList[2] is CommentListFooterErrorItem) {
                (newList[2] as? CommentListFooterErrorItem)?.let {item ->
                    item.handled = true
                }
            }

            // Exactly two items with a write item second opens the reply dialog by clicking the
            // bar.
            if (newList.size == 2 && newList[1] is CommentListWriteItem) {
                requireView().findViewById<View>(R.id.edit_comment_view)!!.performClick()
            }

            adapter.setItems(
                newList.toMutableList()
            )
            adapterHelper?.setData(newList)?.calculateDiff()?.dispatchUpdatesTo(adapter)

            // Example: scrollTo 5 with the last visible row at 60 jumps straight to row 5; with
            // the last visible row at 10 it scrolls smoothly.
            newList.getOrNull(scrollTo)?.let {
                requireView().findViewById<RecyclerView>(R.id.comment_list)!!.apply {
                    if ((layoutManager as LinearLayoutManager).findLastVisibleItemPosition() > 40) {
                        scrollToPosition(scrollTo)
                    } else {
                        smoothScrollToPosition(scrollTo)
                    }
                }
            }

            // If the first raw item is not a main comment item, comment becomes null and
            // updateTitle leaves the old title in place.
            comment = (items.first() as? CommentListMainCommentItem)?.comment
            updateTitle()
        }
        viewModel?.detailPositionLiveData?.observe(viewLifecycleOwner) {
            // A null position is ignored; any other value rebinds just that row.
            adapter.notifyItemChanged(it ?: return@observe)
        }
        comment?.let {
            // The stale detail is cleared so the observer, which ignores null, does not show a
            // previous comment's replies; clearing replyComments makes the seed list show only the
            // main comment.
            viewModel?.commentDetailLiveData?.value = null
            it.replyComments = null
            val initList =
                    mutableListOf(
                            CommentListMainCommentItem(it),
                            RepliesHeader(),
                            CommentListLoadingItem()
                    )
            adapter.setItems(
                    initList
            )
            // The diff helper starts from the seed list, so the observer's later setData diffs
            // against it.
            adapterHelper =
                    CommentDiffCallback(
                            initList
                    )
            adapterHelper?.setData(initList)?.calculateDiff()?.dispatchUpdatesTo(adapter)
        }
    }

    override fun getEventParams(): EventParams {
        // The shared helper set in onViewCreated is used when present; it is nulled in onDestroy.
        return viewModel?.detailEventHelper ?: super.getEventParams()
    }

    override fun fillEventParams(extraData: EventParams) {
    }

    /**
     * The title is a plural string chosen by replyCount, with the count formatted by
     * ActivityUtils.formatTime.
     */
    private fun updateTitle() {
        val c = comment ?: return
        view?.findViewById<SSTextView>(R.id.title_text)?.apply { 
            text = this@CommentDetailFragment.resources.getQuantityString(
                    R.plurals.k,
                    c.replyCount,
                    ActivityUtils.formatTime(this@CommentDetailFragment.context, c.replyCount.toLong())
            )
        }
    }

    /**
     * If reposting is enabled or actionControl is null, the result is whether the reposted article
     * is deleted (false without one); otherwise it is true. A non-null articleHelper forces true.
     * Example: reposting enabled, no repost article and no articleHelper gives false.
     */
    private fun canReply(): Boolean {
        val feedItem = viewModel?.feedItem
        return if (feedItem?.actionControl?.isRepostEnabled() != false) {
            (feedItem?.repostArticle?.isDelete() ?: false)
        } else {
            true
        }.let {
            if (viewModel?.articleHelper == null) {
                it
            } else {
                true
            }
        }
    }

    /**
     * Shared view model state is cleared here so the next detail panel does not pick up this one's
     * data or reply target.
     */
    override fun onDestroy() {
        super.onDestroy()
        impressionTracker?.let {
            EventBus.getDefault().unregister(it)
        }
        viewModel?.let {
            it.commentDetailLiveData?.value = null
            it.detailEventHelper = null
        }
        viewModel?.replyTarget = null
        comment?.let {
            EventBus.getDefault().post(CommentDetailDismissEvent(it))
        }
    }

    private fun isCreator(userId: Long): Boolean {
        // Returns false when there is no feed item or user.
        return viewModel?.feedItem?.user?.let { it.authorId == userId } ?: false
    }

    private fun onItemClick(comment: Comment?) {
        val actHost = activity ?: return
        val hintTextStr =
                String.format(
                        resources.getString(R.string.arc),
                        comment?.userName
                )
        viewModel?.replyTarget = comment
        val publishParams =  PublishParams().apply {
            repostHidden = canReply()
            // A null userName turns into the literal "@null " in the text.
            val mentionStr = "@${comment?.userName} "
            val ss = SpannableString(mentionStr)
            val span = HeloForegroundColorSpan(FrameworkGlobals.application.resources.getColor(R.color.fd))
            span.id = comment?.userId
            span.mRealString = mentionStr
            // The span covers the whole mention. With SPAN_EXCLUSIVE_EXCLUSIVE, text typed at
            // either edge does not take the mention color.
            ss.setSpan(span, 0, mentionStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            defaultText = ss
            hint = hintTextStr
            // With a null comment this gives "null", while the bar paths give an empty string.
            replyToId = comment?.id.toString()
            statistic = getEventParams()
        }
        showPublishDialog(actHost, childFragmentManager, publishParams, 1)
    }

    /**
     * Returns the nearest ancestor fragment that implements LikeListHost, or else the activity. If
     * neither does, a host backed by childFragmentManager with container id 0 and not fullscreen
     * is returned.
     */
    private fun findLikeListHost(): LikeListController.LikeListHost {
        var f: Fragment? = parentFragment
        while (f != null && f !is LikeListController.LikeListHost) {
            f = f.parentFragment
        }
        return (f ?: activity) as? LikeListController.LikeListHost ?: object : LikeListController.LikeListHost {
            override val hostFragmentManager: FragmentManager = childFragmentManager

            override val likeListContainerId: Int = 0

            override val isFullscreen: Boolean = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any exception while reading the argument is treated the same as a missing comment.
        val hostComment: Comment? = try {
            arguments?.getParcelable("host_comment")
        } catch (e: Exception) {
            null
        }
        if(hostComment == null) {
            // The fragment removes itself; comment stays null, so onCreateView returns no view.
            fragmentManager?.beginTransaction()?.remove(this)?.commit()
            return
        }
        // The show event is posted only for a valid comment, which pairs it with the dismiss event
        // posted in onDestroy.
        EventBus.getDefault().post(CommentDetailShowEvent(hostComment))
        comment = hostComment
    }
}

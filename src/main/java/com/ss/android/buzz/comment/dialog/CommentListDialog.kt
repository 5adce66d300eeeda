/*
 * Shows a comment list as a bottom dialog that the user can drag down to close. The plain show
 * overloads throw, so showCommentList is the only way to open it. That method writes the comment's
 * ids into the arguments. onCreate rebuilds them into a CommentArgs and dismisses at once when
 * they are invalid. onViewCreated wires the drag listener and the input buttons, adds the child
 * CommentListFragment and posts CommentListShowEvent. onDetach posts the matching dismiss events,
 * and onResume sizes the window.
 */
package com.ss.android.buzz.comment.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.ad.AdCarrier
import com.ss.android.buzz.comment.CommentInfo
import com.ss.android.buzz.comment.framework.CommentRootView
import com.ss.android.buzz.comment.framework.CommentViewModel
import com.ss.android.buzz.comment.framework.FrameworkCommentInfo
import com.ss.android.buzz.comment.framework.showPublishDialog
import com.ss.android.buzz.comment.list.CommentListFragment
import com.ss.android.buzz.eventbus.statistic.VideoCommentCloseEvent
import com.ss.android.publishservice.PublishParams
import com.ss.android.publishservice.PublishService
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.base.page.BaseDialogFragment
import org.greenrobot.eventbus.EventBus

class CommentListDialog : BaseDialogFragment(), CommentDetailFinder.FragmentHost, CommentRootView.DragListener {


    /**
     * Both events carry commentId, userId and commentType of commentContext, in that order, under
     * the field names groupId, itemId and aggrType.
     */
    data class CommentListShowEvent(val groupId: Long, val itemId: Long, val aggrType: Int)
    data class CommentListDismissEvent(val groupId: Long, val itemId: Long, val aggrType: Int)

    /**
     * Copied into the activity's CommentViewModel on each showCommentInput call, and marks the
     * publish as an ad when non-null.
     */
    var articleHelper: AdCarrier? = null

    lateinit var commentRootView: CommentRootView // 拖动父视图，用于拖动关闭

    /**
     * Read from the "CreatorId" argument in onViewCreated, which showCommentList does not write,
     * so it stays 0 unless the arguments already held it.
     */
    var creatorId = 0L // 创作者ID
    var commentContext: CommentInfo? = null

    /**
     * Set in onCreate from "window_fullscreen"; it picks the dialog style and is what isNested
     * reports.
     */
    var fullscreen = false

    companion object {}
    override fun isNested(): Boolean{
        return fullscreen
    }

    /**
     * Skips dismissing when the fragment has no manager, and allows state loss so a drag release
     * after onSaveInstanceState does not throw.
     */
    override fun dismiss() {
        if(fragmentManager != null) dismissAllowingStateLoss() //关闭 dialog
    }

    override fun getDetailFragmentManager(): FragmentManager {
        return childFragmentManager
    }

    /** 0: a comment's detail opens as its own dialog. */
    override fun getContainerId(): Int = 0

    /**
     * All three standard show overloads throw, which forces callers through showCommentList so the
     * comment arguments are always written.
     */
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        throw RuntimeException()
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        throw RuntimeException()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        throw RuntimeException()
    }

    //显示评论列表
    fun showCommentList(manager: FragmentManager, commentInfo: CommentInfo, hasCellComment: Boolean, showInput: Boolean, shouldReport: Boolean) {
        // The arguments are filled after super.show, so they must be in place before the queued
        // add transaction runs onCreate, which reads them.
        super.show(manager, "comment_list")
        val args = Bundle()
        val commentArgs = Bundle()
        commentArgs.putLong("group_id", commentInfo.commentId)
        commentArgs.putLong("group_id", commentInfo.commentId)
        // The keys and getters cross over: "item_id" holds userId and "aggr_type" holds
        // commentType, and CommentArgs maps them back the same way.
        commentArgs.putLong("item_id", commentInfo.userId)
        commentArgs.putInt("aggr_type", commentInfo.commentType)
        args.putAll(commentArgs)

        // This path always writes non-fullscreen and vertical-immersive, so onCreate picks style
        // a6 and onCreateView inflates layout eb.
        args.putBoolean("window_fullscreen", false) // 是否全屏
        args.putBoolean("show_input", showInput)
        args.putBoolean("is_vertical_immersive", true)
        // Merges into existing arguments instead of replacing them, so keys such as "CreatorId"
        // set beforehand survive.
        if (arguments == null) {
            arguments = args
        } else arguments?.putAll(args)

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // 获取评论context
        var context: CommentInfo? = null
        val args = arguments
        if (args != null) {
            val groupId = args.getLong("group_id", 0L)
            val itemId = args.getLong("item_id", 0L)
            val aggrType = args.getInt("aggr_type", 0)
            // Needs both ids above zero and aggrType zero or more; for example, group_id 0 leaves
            // commentContext null.
            if (groupId > 0L && itemId > 0L && aggrType >= 0) {
                context = CommentArgs(groupId, itemId, aggrType)
            }
        }
        commentContext = context

        if (commentContext == null) {
            // Fragment requires super.onCreate on every path, including the early dismiss one.
            super.onCreate(savedInstanceState)
            dismiss()
            return
        }

        super.onCreate(savedInstanceState)

        fullscreen = arguments?.getBoolean("window_fullscreen", false) ?: false // 是否全屏
        if (fullscreen) {
            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.a7)
        } else {
            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.a6)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // A dialog dismissed for bad arguments never posted CommentListShowEvent, so it posts no
        // dismiss events either.
        if (commentContext == null) return

        EventBus.getDefault().post(CommentListDismissEvent(
            commentContext!!.commentId,
            commentContext!!.userId,
            commentContext!!.commentType
        ))
        EventBus.getDefault().post(VideoCommentCloseEvent(
            commentContext!!.commentId))
    }

    override fun onResume() {
        super.onResume()

        dialog?.window?.let {
            val lp = it.attributes

            lp?.gravity = Gravity.BOTTOM
            lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Height is three quarters of the display height, for example 1920 px gives 1440 px,
            // anchored to the bottom at full width.
            lp?.height = (it.windowManager.defaultDisplay.height * 0.75).toInt()

            it.attributes = lp
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returning null also skips onViewCreated, so the show event and the child list are only
        // set up for a valid context.
        if (commentContext == null) return null

        return if(arguments?.getBoolean("is_vertical_immersive") == true){
            inflater.inflate(R.layout.eb, container, false).apply {
                (this as? CommentRootView)?.setDrawBlackBg(false)
            } as? CommentRootView
        }else{
            inflater.inflate(R.layout.ea, container, false) as? CommentRootView
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun canDrag(view: View): Boolean { // 是可以拖，在列表的时候不要向下拖
        (childFragmentManager.findFragmentByTag("comment_list_fragment") as? CommentListFragment)?.let {
            // Dragging is allowed only when the list is scrolled to its top (it cannot scroll up
            // further). It is also allowed when the list fragment is not found.
            return !it.view!!.findViewById<RecyclerView>(R.id.recyclerView)!!.canScrollVertically(-1)
        }

        return true
    }

    override fun onDragReleased(view: View) {
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        commentRootView = view.findViewById(R.id.comment_root_view)!!
        commentRootView.setOnDragListener(this)

        creatorId = (arguments?.getLong("CreatorId") ?: 0L)

        // The close button starts the root view's drag instead of calling dismiss directly.
        view.findViewById<View>(R.id.btn_close)!!.setOnClickListener {
            commentRootView.startDrag()
        }

        activity?.let { act->

            val viewModel = ViewModelProviders.of(act).get(CommentViewModel::class.java)
            val sourceName = viewModel.feedItem?.souceName

            // The publish hint is the arc string formatted with the feed item's source name from
            // the activity-scoped view model.
            val replyHint = String.format(resources.getString(R.string.arc), sourceName)

            view.findViewById<SSTextView>(R.id.comment_bar_text)?.setText(R.string.z_)

            // 输入类型：1 文字，2 表情，3 图片
            val editCommentView = view.findViewById<View>(R.id.edit_comment_view)
            editCommentView?.let {
                it.findViewById<View>(R.id.comment_bar_emoji_btn)?.let { e ->
                    if (!ServiceRegistry.getFirst(PublishService::class.java).hasEmojiCache()) {
                        e.visibility = View.GONE
                    }
                    e.setOnClickListener {
                        showCommentInput(act, replyHint, 2)
                    }
                }
                it.findViewById<View>(R.id.comment_bar_pic_btn)?.setOnClickListener {
                    showCommentInput(act, replyHint, 3)
                }

                it.setOnClickListener {
                    // Guards against a click that arrives after the fragment has been removed.
                    if (!isAdded) {
                        return@setOnClickListener
                    }

                    showCommentInput(act, replyHint, 1)
                }
            }

            // When "show_input" is true, the text input opens right away as the list appears.
            if (arguments?.getBoolean("show_input") == true) showCommentInput(act, replyHint, 1)
        }


            // The tag must match the one canDrag looks up to find the list.
            val commentListFragment = CommentListFragment.newInstance(creatorId, -1L, -1L)

            childFragmentManager
                .beginTransaction()
                .replace(R.id.comment_list_fragment_container, commentListFragment, "comment_list_fragment")
                .commit()


        // The !! here depends on onCreateView having returned a view, which it only does with a
        // non-null commentContext.
        EventBus.getDefault().post(CommentListShowEvent(
            commentContext!!.commentId,
            commentContext!!.userId,
            commentContext!!.commentType))


    }

    /**
     * The publish dialog is shown through childFragmentManager, so it lives inside this dialog;
     * type is 1 for text, 2 for emoji and 3 for picture.
     */
    fun showCommentInput(activity: FragmentActivity, replyHint: String, type: Int) {
        val fragmentManager = childFragmentManager
        val publishParams = PublishParams()
        val viewModel = ViewModelProviders.of(activity).get(CommentViewModel::class.java)
        viewModel.articleHelper = articleHelper
        if (viewModel.articleHelper != null) {
            publishParams.isAd = true
        }
        publishParams.hint = replyHint
        showPublishDialog(activity, fragmentManager, publishParams, type)

    }

    fun getLayoutId(): Int {
        return 0
    }

    /**
     * Turns the parsed arguments back into a FrameworkCommentInfo: group id is commentId, item id
     * is userId and aggregation type is commentType.
     */
    class CommentArgs(private val groupId: Long, private val itemId: Long, private val aggrType: Int) : FrameworkCommentInfo {
        override fun getCommentId() = groupId

        override fun getUserId() = itemId

        override fun getCommentType() = aggrType
    }

}

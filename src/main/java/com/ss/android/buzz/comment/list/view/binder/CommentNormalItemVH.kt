/*
 * Renders one comment row in a RecyclerView: the author name and role tag, the avatar, the
 * rich-text body, an attached image, up to three inline reply previews, the like control and the
 * publish state. bind drives one pass in a fixed order: item actions, then content, then likes,
 * then publish status, then impression, then the highlight flash. bindPublishStatus runs after
 * bindContent so that, for pending or failed comments, it can replace or clear the click listeners
 * that bindContent installed. All view lookups go through findCachedView, which stores each found
 * view once per holder. Deleting, reposting, liking and reporting go through the activity-scoped
 * CommentViewModel, which needs the host activity to be a FragmentActivity. isDigInFlight is
 * shared between like clicks to drop repeats for 500 ms.
 */
package com.ss.android.buzz.comment.list.view.binder

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionConstraintLayout
import com.bytedance.article.common.impression.ImpressionHost
import com.bytedance.common.utility.UIUtils
import com.bytedance.i18n.business.mine.service.MineServiceProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.app.f.IconFontDrawables
import com.ss.android.application.app.image.loadImage
import com.ss.android.utils.app.CountFormatter
import com.ss.android.application.article.comment.CommentDeleteHelper
import com.ss.android.buzz.account.AccountService
import com.ss.android.buzz.comment.adapter.CommentItemAdapter
import com.ss.android.buzz.comment.base.Comment
import com.ss.android.buzz.comment.base.toImpressionItem
import com.ss.android.buzz.comment.click.ClickCallback
import com.ss.android.buzz.comment.click.CommentClickHelper
import com.ss.android.buzz.comment.framework.BuzzCommentDeleteDialogType
import com.ss.android.buzz.comment.framework.CommentLikeEvent
import com.ss.android.buzz.comment.framework.CommentViewModel
import com.ss.android.buzz.comment.framework.isUserComment
import com.ss.android.buzz.comment.impression.CommentImpressionProvider
import com.ss.android.buzz.comment.list.view.CommentActionsHolder
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.buzz.live.LiveService
import com.ss.android.buzz.live.ui.widget.HeloLiveAvatarView
import com.alvabex.touchtileimageview.ImageRectProvider
import com.ss.android.buzz.photoviewer.PhotoViewerFragment
import com.ss.android.buzz.richspan.RichClickableSpan
import com.ss.android.buzz.richspan.RichSpanCallback
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.coremodel.ItemType
import com.ss.android.coremodel.SpipeItem
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.DetailActionItemView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.edittext.mention.HeloForegroundColorSpan
import com.ss.android.uilib.edittext.mention.MentionImageSpan
import com.ss.android.uilib.expandabletextviewlibrary.ExpandableTextView
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.uilib.blur.AuthorVerifyUtils
import com.ss.android.utils.dipToPx
import kotlinx.android.extensions.LayoutContainer
import java.io.File
import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.HashMap

/**
 * The class is open, and getInfoContainer, findCachedView, onBindComment and onRecycleComment are
 * open hooks that subclasses can override. The primary constructor takes an already inflated row.
 * The secondary constructor inflates the default layout.
 */
open class CommentNormalItemVH(
    itemView: View
) : RecyclerView.ViewHolder(itemView), LayoutContainer {

    /**
     * Lazily created map from view id to the view found under itemView. Only findCachedView fills
     * it and nothing clears it, so a cached view stays valid for the holder's lifetime because
     * itemView never changes.
     */
    private var cachedViews: HashMap<Int, View>? = null

    /**
     * Set to true right after a like toggle is applied and reset 500 ms later by a posted
     * runnable. While it is true, the like callback skips the toggle, so rapid taps inside that
     * window change nothing.
     */
    var isDigInFlight = false

    /**
     * Compared with comment.id in bind to decide whether to play the highlight animation. The
     * primary constructor leaves it at -1. The secondary constructor overwrites it.
     */
    var highlightCommentId: Long = -1L

    /**
     * This initializer calls findCachedView during construction. It works only because cachedViews
     * is declared above it, so its null initializer has already run. If this property moved above
     * cachedViews, that later "= null" initializer would erase the map that findCachedView had
     * just created.
     */
    private val actions = CommentActionsHolder(
        findCachedView(R.id.info_container)
    )

    /**
     * Returning itemView makes findCachedView search the whole row's view tree.
     */
    override val containerView: View?
        get() = itemView

    companion object {

        /**
         * Builds a span whose click opens the given user's profile through SchemaRouter, with the
         * user id placed in the query. It is applied to the "name: " prefix of each reply preview.
         */
        fun createUserSpan(
            myHolder : CommentNormalItemVH,
            userId: Long
        ): RichClickableSpan {
            return RichClickableSpan("", object : RichSpanCallback {
                override fun onSpanClick(url: String, start: Int, end: Int) {
                    SchemaRouter.INSTANCE.openUrl(
                        myHolder.itemView.context,
                        "sslocal://topbuzz/user_profile_v2?user_id=$userId"
                    )
                }
            }, 1)
        }

        /**
         * Maps the dialog type to a message resource, with 0 meaning no confirmation. For NO, the
         * comment is removed from the view model at once. For the other types, a confirmation
         * dialog is shown first and removeComment runs only from its click listener. If the
         * context has no activity, the method returns without doing anything.
         */
        fun showDeleteDialog(
            myHolder: CommentNormalItemVH,
            comment: Comment,
            type: BuzzCommentDeleteDialogType,
            eventParams: EventParams
        ) {
            val activity = myHolder.itemView.context.getActivity() ?: return
            val message = when (type) {
                BuzzCommentDeleteDialogType.NO -> 0
                BuzzCommentDeleteDialogType.DELETE_SELF -> R.string.aze
                BuzzCommentDeleteDialogType.DELETE_OTHER_USER -> R.string.`in`
            }
            // 0 serves as the "no dialog" sentinel produced by the NO branch above, because a real
            // resource id is not 0.
            if (message == 0) {
                ViewModelProviders.of(activity as FragmentActivity).get(CommentViewModel::class.java).removeComment(comment, eventParams)
            } else {
                CommentDeleteHelper.getInstance(FrameworkGlobals.application).showDeleteDialog(
                    activity,
                    message,
                    DialogInterface.OnClickListener { _, _ ->
                        ViewModelProviders.of(activity as FragmentActivity).get(CommentViewModel::class.java).removeComment(comment, eventParams)
                    }
                )
            }
        }

    }

    /**
     * The row is inflated with attachToRoot set to false, because RecyclerView attaches the
     * holder's view itself. highlightCommentId is assigned after the primary constructor and the
     * property initializers have run.
     */
    constructor(inflater: LayoutInflater, parent: ViewGroup, highlightCommentId: Long) : this(
        inflater.inflate(R.layout.uv, parent, false)
    ) {
        // This overrides the -1 default, so only this constructor enables the highlight flash.
        this.highlightCommentId = highlightCommentId
    }

    /**
     * Every binding step reaches the actions holder through this method rather than the field, so
     * a subclass override takes effect everywhere.
     */
    open fun getInfoContainer(): CommentActionsHolder = actions

    /**
     * Chooses between two colour resources from the selected flag. It is called both at bind time
     * and after a like toggle, so the count colour always follows the dig_count selection state.
     */
    fun setDigCountSelected(selected: Boolean) {
        (findCachedView(R.id.dig_count) as TextView).apply {
            val context = itemView.context
            if (selected) {
                // Selected state uses one colour resource. The else branch uses another.
                setTextColor(context.resources.getColor(R.color.fb))
            } else {
                setTextColor(context.resources.getColor(R.color.f8))
            }
        }
    }

    /**
     * The caller's two trailing flags are passed on positionally to bindItemActions and
     * bindContent. Steps run in a set order: publish status must follow content so that its
     * listener changes win.
     */
    fun bind(
        comment: Comment, transparentParams: EventParams,
        itemClick: (Comment) -> Unit,
        checkOwner: (Long) -> Boolean,
        impressionProvider: CommentImpressionProvider?,
        shouldLimitReplySize: Boolean,
        isLiveComment: Boolean
    ) {
        // The ?.let means a layout without dig_view simply skips setting the animated icon pair.
        findCachedView(R.id.dig_view)?.let {
            (it as DetailActionItemView).animateIconResources(
                R.drawable.pi,
                R.drawable.pk
            )
        }

        // The actions holder is bound before the content, and its reply and delete listeners are
        // set in the same step.
        bindItemActions(comment, transparentParams, comment.isUserComment(), isLiveComment, itemClick)

        bindContent(
            comment, transparentParams,
            itemClick,
            checkOwner,
            impressionProvider,
            shouldLimitReplySize
        )

        // This sets the like state without animation, from the comment's current digg fields.
        bindDigAction(comment, transparentParams)
        // This must run after bindContent, because for status 1 or 2 it replaces or clears the
        // item's click and long-click listeners.
        bindPublishStatus(comment)

        (findCachedView(R.id.ss_content_container) as ImpressionConstraintLayout).let {
            // Only comments with publishStatus 0 are actually registered, because reportImpression
            // returns early for any other status.
            reportImpression(impressionProvider, comment, it)
        }

        // Animation for highlight comment
        if (comment.id == highlightCommentId) {
            // The flash starts 200 ms after bind. It fades in over 500 ms, holds for 800 ms, then
            // fades out over 500 ms, so the background is hidden again about 2000 ms after bind.
            findCachedView(R.id.background_view)?.postDelayed({
                (findCachedView(R.id.background_view) as ImageView?)?.also { background_view ->
                    background_view.alpha = 0f
                    // The view is made visible while its alpha is 0, so the first animator starts
                    // from fully transparent instead of flashing on.
                    background_view.visibility = View.VISIBLE

                    // playSequentially starts the fade-out only after the fade-in ends, and its
                    // startDelay then adds the hold time.
                    AnimatorSet().apply {
                        playSequentially(
                            ObjectAnimator.ofFloat(background_view, "alpha", 0f, 1f).apply {
                                duration = 500
                            },
                            ObjectAnimator.ofFloat(background_view, "alpha", 1f, 0f).apply {
                                duration = 500
                                // This delay applies after the first animator finishes, so it is
                                // the time spent at full opacity.
                                startDelay = 800
                            })
                        start()
                    }
                }
            }, 200)
        } else {
            (findCachedView(R.id.background_view) as ImageView).visibility = View.GONE
        }
    }

    /**
     * Fills the row's static content and its interactions. This covers the name colour and tag,
     * the avatar, the expandable body text, the click, long-click and profile listeners, the
     * attached image, and the reply previews. Because the holder is reused, every view state set
     * in one branch is reset in the others.
     */
    fun bindContent(
        comment: Comment,
        transparentParams: EventParams,
        itemClick: (Comment) -> Unit,
        checkIsOwner: (Long) -> Boolean,
        impressionProvider: CommentImpressionProvider?,
        isLiveComment: Boolean
    ) {
        (findCachedView(R.id.ss_user) as TextView).also {
            // The name is assigned before the colouring branches below, which only change colour
            // and the tag.
            it.text = comment.userName
        }
        // There are three cases, checked in this order: the current session user, then a user for
        // whom checkIsOwner returns true, then anyone else. A user who matches both of the first
        // two gets the first styling. Only the last branch hides the tag.
        if (comment.userId == UserSessionManager.getInstance().userId) {
            (findCachedView(R.id.ss_user) as TextView).setTextColor(this.itemView.context.resources.getColor(R.color.fd))
            (findCachedView(R.id.ss_tag) as TextView).setTextColor(this.itemView.context.resources.getColor(R.color.fd))
            (findCachedView(R.id.ss_tag) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.ss_tag) as TextView).setText(R.string.q9)
            ViewCompat.setBackground(findCachedView(R.id.ss_tag) as TextView, (findCachedView(R.id.ss_tag) as TextView).context.resources.getDrawable(R.drawable.pf))
        } else if (checkIsOwner(comment.userId)) {
            (findCachedView(R.id.ss_user) as TextView).setTextColor(this.itemView.context.resources.getColor(R.color.fb))
            (findCachedView(R.id.ss_tag) as TextView).setTextColor(this.itemView.context.resources.getColor(R.color.fb))
            (findCachedView(R.id.ss_tag) as TextView).visibility  = View.VISIBLE
            (findCachedView(R.id.ss_tag) as TextView).setText(R.string.z8)
            ViewCompat.setBackground(findCachedView(R.id.ss_tag) as TextView, (findCachedView(R.id.ss_tag) as TextView).context.resources.getDrawable(R.drawable.pg))
        } else {
            (findCachedView(R.id.ss_user) as TextView).setTextColor(this.itemView.context.resources.getColor(R.color.f8))
            (findCachedView(R.id.ss_tag) as TextView).visibility = View.GONE
        }
        // The parsed auth_type is later passed to setAvatar to pick the avatar decoration.
        val authVerifyInfo = AuthorVerifyUtils.parseAuthorVerifyInfo(comment.userAuthInfo)
        (findCachedView(R.id.live_avatar_container) as HeloLiveAvatarView?)?.bindAvatar {
            it.placeholderRes(R.drawable.zx).circleCrop().loadUrl(comment.avatarUrl)
        }
        if (comment.isLive) {
            // The service is looked up, its result is not used here
            ServiceRegistry.getFirst(LiveService::class.java)
        }
        (findCachedView(R.id.live_avatar_container) as HeloLiveAvatarView?)?.setAvatar(authVerifyInfo.auth_type)
        (findCachedView(R.id.live_avatar_container) as HeloLiveAvatarView).setBadgeVisible(false)
        (findCachedView(R.id.live_avatar_container) as HeloLiveAvatarView)
            .findViewById<SSImageView>(R.id.avatar_pendant_bg)?.loadUrl(comment.avatarPendant)
        (findCachedView(R.id.ss_content) as ExpandableTextView).also {
            // The listener lets ExpandableTextView build its spans on demand. The no-argument
            // formatSpan formats the full comment text. The one-argument version formats whatever
            // string the view passes in. Both use the comment's richContents.
            it.setFormatSpanStringBuilderListener(object : ExpandableTextView.FormatSpanStringBuilderListener {
                override fun formatSpan(): SpannableStringBuilder {

                    return buildRichText(
                        itemView.context,
                        comment.text ?: "",
                        comment.richContents
                    )
                }

                // The package-level function of the same name is called with its full name. An
                // unqualified call here would resolve to this override and recurse.
                override fun findImageSpanStart(position: Int): Int {
                    return com.ss.android.buzz.comment.list.view.binder.findImageSpanStart(
                        itemView.context,
                        comment.text ?: "",
                        position
                    )
                }

                override fun formatSpan(content: String): SpannableStringBuilder {
                    return buildRichText(
                        itemView.context,
                        content,
                        comment.richContents
                    )
                }
            })
            // The content is always set. The line below then hides the view when the text is null,
            // empty or whitespace only.
            it.setContent(comment.text)
            it.visibility = if (comment.text.isNullOrBlank()) View.GONE else View.VISIBLE
        }

        // This is the default row click. bindPublishStatus may replace it for failed comments or
        // clear it for pending ones.
        itemView.setOnClickListener { itemClick(comment) }

        // One listener is shared by the name and the avatar. The profile source label depends on
        // isLiveComment, and missing avatar URLs and names are sent as empty strings.
        val gotoUserProfile = View.OnClickListener {
            if (it is HeloLiveAvatarView && comment.isLive) {
                ServiceRegistry.getFirst(LiveService::class.java)
            }
            MineServiceProvider.getProfileProvider().openProfile(
                itemView.context,
                comment.userId,
                comment.avatarUrl ?: "",
                comment.userName ?: "",
                if (isLiveComment) "detail_page_comment_list" else "comment_detail_page_list",
                "detail",
                EventParams(transparentParams, "comment_detail")
            )
        }

        // The long-press menu depends on position. Index 0 is copy. Index 1 is delete for your own
        // comment and report otherwise. Index 2 exists only when deleteItem is non-null, so the
        // "2" branch below is reachable only for other users' comments that may be deleted.
        itemView.setOnLongClickListener {
            val context = itemView.context ?: return@setOnLongClickListener false
            val isMyComment = comment.isUserComment()
            val myHolder = this@CommentNormalItemVH

            val copyItem = CommentItemAdapter.Item(
                VectorDrawableCompat.create(context.resources, R.drawable.ac8, null),
                R.string.c2
            )

            // Your own comment gets a delete entry in slot 1. Anyone else's gets a report entry.
            val reportItem = if (isMyComment) {
                CommentItemAdapter.Item(IconFontDrawables.getDeleteIcon(context), R.string.c3)
            } else {
                CommentItemAdapter.Item(IconFontDrawables.getReportIcon(context), R.string.cb)
            }

            // This is added only when the comment is someone else's and canDeleteComments is
            // exactly 1. Any other value leaves the menu at two entries.
            val deleteItem =
                if (!isMyComment && comment.canDeleteComments == 1) {
                    CommentItemAdapter.Item(IconFontDrawables.getRemoveIcon(context), R.string.c3)
                } else {
                    null
                }

            val items = mutableListOf<CommentItemAdapter.Item>().apply {
                add(copyItem)
                add(reportItem)
                deleteItem?.let(::add)
            }

            AlertDialog.Builder(context)
                .setAdapter(CommentItemAdapter(items.toTypedArray())) { _, which ->
                    when (which) {
                        0 -> {
                            val clipboard: ClipboardManager =
                                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            // This copies the raw comment.text, not the rendered spans, and gives
                            // the clip no label.
                            val clip: ClipData = ClipData.newPlainText(null, comment.text)
                            clipboard.setPrimaryClip(clip)
                        }
                        1 -> if (isMyComment) {
                            // This returns early when no activity exists, before delegating to
                            // showDeleteDialog for the confirmation.
                            context.getActivity() ?: return@setAdapter
                            showDeleteDialog(
                                myHolder,
                                comment,
                                BuzzCommentDeleteDialogType.DELETE_SELF,
                                transparentParams
                            )
                        } else {
                            val activity = context.getActivity() ?: return@setAdapter
                            val vm: CommentViewModel = ViewModelProviders.of(activity as FragmentActivity).get(CommentViewModel::class.java)
                            // The comment is stored on the view model before the report page
                            // opens, so later code using reportedComment sees this comment.
                            vm.reportedComment = comment
                            // The login state is sent as 1 or 0 in the report query.
                            val isLogin = if (UserSessionManager.getInstance().isLoggedIn) 1 else 0
                            // The user name is URL-encoded as UTF-8 so that spaces and symbols
                            // survive in the query. If encoding throws
                            // UnsupportedEncodingException, the name is sent empty.
                            val name: String = try {
                                URLEncoder.encode(comment.userName, "UTF-8")
                            } catch (e: UnsupportedEncodingException) {
                                e.printStackTrace()
                                ""
                            }
                            // The query string carries the comment id, group id, encoded name,
                            // user id and login flag, in that order.
                            val schema = "https://m.app.example/app/report?prevent_back_event=1" +
                                "&hide_more_button=1" +
                                "&type=comment" +
                                "&comment_id=" + comment.id +
                                "&group_id=" + comment.groupId +
                                "&name=" + name +
                                "&user_id=" + comment.userId +
                                "&helo_login=" + isLogin
                            // The report page is opened with the application context rather than
                            // the activity.
                            SchemaRouter.INSTANCE.openUrl(FrameworkGlobals.application, schema)
                            // This writes into the caller's transparentParams object itself, so
                            // the comment_id and report_type keys remain on it for any later
                            // events that reuse it.
                            transparentParams.putLong("comment_id", comment.id)
                            transparentParams.putString("report_type", "comment", false)
                            EventReporter.report(FrameworkGlobals.application, BuzzStatEvents.ReportEvent(
                                transparentParams
                            ))
                        }

                        2 -> showDeleteDialog(
                            myHolder,
                            comment,
                            BuzzCommentDeleteDialogType.DELETE_OTHER_USER,
                            transparentParams
                        )
                    }
                }.show().apply {
                    // show() has already created the window, so window is set at this point. The
                    // width is 77.8% of the screen: for example, on a 1080 px screen, 1080 × 0.778
                    // = 840.24, which truncates to 840 px. The height wraps the content.
                    window!!.setBackgroundDrawableResource(R.drawable.p9)
                    window!!.setLayout((UIUtils.getScreenWidth(itemView.context) * 0.778).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
                }
            // Returning true consumes the long press, so the row's click listener does not also
            // fire.
            true
        }

        (findCachedView(R.id.ss_user) as TextView).setOnClickListener(gotoUserProfile)
        (findCachedView(R.id.live_avatar_container) as HeloLiveAvatarView).setOnClickListener(gotoUserProfile)
        // The image is bound before the reply section, because that section can return early.
        bindImage(comment)

        (findCachedView(R.id.reply_comments) as LinearLayout).removeAllViews()

        // When there are no replies, the container is hidden and the method ends. Nothing below
        // runs for such comments.
        if (comment.replyComments.isNullOrEmpty()) {
            (findCachedView(R.id.reply_comments) as LinearLayout).visibility = View.GONE
            return
        }

        (findCachedView(R.id.reply_comments) as LinearLayout).visibility = View.VISIBLE

        // Both counts matter here: replyCount is the server total, and list is only the replies
        // delivered with the comment.
        comment.replyComments?.let { list ->

            if (comment.replyCount > 3 || list.size > 3) {

                // minOf keeps the index inside the list when replyCount, not list.size, caused the
                // branch.
                for (index in 0 until minOf(list.size, 3)) {
                    createReplyItem(comment, list[index], itemClick)?.let {
                        (findCachedView(R.id.reply_comments) as LinearLayout).addView(it)
                        // Each preview's wrapper layout serves as its own impression host, so
                        // replies are tracked separately from the parent.
                        reportImpression(impressionProvider, list[index], it)
                    }
                }

                (findCachedView(R.id.reply_comments) as LinearLayout).addView(
                    createMoreRepliesView()
                )
            } else {
                // This handles the case of three or fewer replies: every delivered reply is shown
                // and no more row is added.
                for (reply : Comment in list) {
                    createReplyItem(comment, reply, itemClick)?.let {
                        (findCachedView(R.id.reply_comments) as LinearLayout).addView(it)
                        reportImpression(impressionProvider, reply, it)
                    }
                }
            }
        }
    }

    /**
     * Creates a fresh image span with the display text "Photo" each time. It is used as the end
     * marker for replies that carry images.
     */
    fun createPhotoSpan(context: Context): MentionImageSpan {
        return MentionImageSpan(context, R.drawable.pl, 2).apply {
            textColor = context.resources.getColor(R.color.fd)
            displayText = "Photo"
        }
    }

    /**
     * Builds the trailing "more replies" row: the localized text followed by ">". The whole string
     * gets a colour span, and the final ">" is covered by an image span. If the text has n
     * characters, the image span covers [n, n+1).
     */
    private fun createMoreRepliesView(): TextView {
        val moreTv = TextView(itemView.context)
        val itemText: String = moreTv.context.resources.getString(R.string.vt)
        val text = "$itemText>"
        moreTv.apply {
            textSize = 14f
            maxLines = 2

            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // This gives an 8 dp top gap, matching the margin used for each reply preview wrapper.
            layoutParams.setMargins(0, 8.dipToPx(itemView.context).toInt(), 0, 0)
            setLayoutParams(layoutParams)

            setTextColor(Color.BLACK)
            // The builder text includes the ">" so that the image span below has a character to
            // cover.
            val span = SpannableStringBuilder(text)
            val color = moreTv.context.resources.getColor(R.color.fd)
            val foregroundSpan = HeloForegroundColorSpan(color)
            span.setSpan(
                foregroundSpan, 0, text.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            val moreImageSpan = MentionImageSpan(moreTv.context, R.drawable.p_, 2)
            moreImageSpan.textColor = moreTv.context.resources.getColor(R.color.fd)
            moreImageSpan.displayText = ""
            // The image span starts where itemText ends, so it covers exactly the appended ">".
            span.setSpan(
                moreImageSpan, itemText.length, text.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            setText(span)
        }
        return moreTv
    }

    /**
     * Empty hook that subclasses can override. It is invoked after a like toggle has refreshed the
     * count views.
     */
    open fun onBindComment(comment: Comment) {
    }

    /**
     * Empty hook that subclasses can override. It is also invoked from the like path, right after
     * the animated icon update.
     */
    open fun onRecycleComment(comment: Comment) {
    }

    /**
     * Status 1 means publishing, 2 means failed, and anything else is treated as published. For 1
     * and 2, the actions bar is hidden and long press is disabled. Only status 2 keeps a row
     * click, which re-posts the comment.
     */
    private fun bindPublishStatus(comment: Comment) {
        when (comment.publishStatus) {
            // Publishing in progress
            1 -> {
                (findCachedView(R.id.comment_publishstatus_tv) as SSTextView).setText(R.string.xz)
                (findCachedView(R.id.comment_publishstatus_tv) as SSTextView).visibility = View.VISIBLE
                (findCachedView(R.id.comment_publishstatus_tv) as SSTextView).setTextColor(Color.parseColor("#afb8bb"))
                // Hiding the actions bar removes the like, reply and delete controls while the
                // comment is not yet published.
                getInfoContainer().setRootVisibility(View.GONE)
                // Clearing both listeners overrides what bindContent just set, so a pending row
                // does not react to taps.
                itemView.setOnClickListener(null)
                itemView.setOnLongClickListener(null)
            }
            // Publishing failed, a click sends the comment again
            2 -> {
                (findCachedView(R.id.comment_publishstatus_tv) as SSTextView).setText(R.string.aq9)
                (findCachedView(R.id.comment_publishstatus_tv) as SSTextView).visibility = View.VISIBLE
                (findCachedView(R.id.comment_publishstatus_tv) as SSTextView).setTextColor(Color.parseColor("#ff0072"))
                getInfoContainer().setRootVisibility(View.GONE)
                // The listener reposts the same Comment object through the view model. It does
                // nothing if the context has no activity.
                itemView.setOnClickListener(View.OnClickListener {
                    val activity = itemView.context.getActivity() ?: return@OnClickListener
                    ViewModelProviders.of(activity as FragmentActivity).get(CommentViewModel::class.java).postComment(comment)
                })
                itemView.setOnLongClickListener(null)
            }
            else -> {
                (findCachedView(R.id.comment_publishstatus_tv) as SSTextView).text = ""
                (findCachedView(R.id.comment_publishstatus_tv) as SSTextView).visibility = View.GONE
                // The published branch restores the actions bar only. The click listeners it
                // relies on were set earlier in this same bind by bindContent.
                getInfoContainer().setRootVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * A local picFilePath takes priority over remote images. Of the remote images, only the last
     * in imageList is shown. With neither present, the image view is hidden and no click listener
     * is changed.
     */
    private fun bindImage(comment: Comment) {
        if ((comment.picFilePath.isNullOrEmpty()) && (comment.imageList.isNullOrEmpty())) {
            (findCachedView(R.id.comment_image_view) as SSImageView).visibility = View.GONE
            return
        }

        (findCachedView(R.id.comment_image_view) as SSImageView).visibility = View.VISIBLE

        // In this branch imageList is known to be non-empty, because of the early return above.
        if (comment.picFilePath.isNullOrEmpty()) {
            val builder = (findCachedView(R.id.comment_image_view) as SSImageView)
                .setIntegerOption(R.drawable.pm)
                .setRadius(4.dipToPx(itemView.context))

            // Only the last remote image is loaded, with a placeholder and a 4 dp corner radius.
            builder.loadImage(comment.imageList?.lastOrNull())
        } else {
            (findCachedView(R.id.comment_image_view) as SSImageView)
                .placeholderRes(R.drawable.pm)
                .setRadius(4.dipToPx(itemView.context))
                .loadFile(File(comment.picFilePath!!))
        }

        // Clicking the image does different things by status. At 0 it opens the photo viewer, at 2
        // it retries the post, and in any other state the click listener is cleared.
        when (comment.publishStatus) {
            0 -> {
                (findCachedView(R.id.comment_image_view) as SSImageView).setOnClickListener(View.OnClickListener {
                    comment.imageList?.lastOrNull()?.let { image ->
                        if (image.getFirstUrl().isNullOrEmpty()) return@OnClickListener
                        // The viewer receives a one-element list holding that URL, with the event
                        // position set to "comment".
                        val route = SmartRouter.buildRoute(itemView.context, "//buzz/profile/photo")
                            .withParam("ImageList", arrayListOf(image.getFirstUrl()) as Serializable)
                        val eventParams = EventParams(this@CommentNormalItemVH.javaClass.name)
                        eventParams.putString("position", "comment", false)
                        route.withEventHelper(eventParams).open()

                        // This static provider is set after the route opens. It points the viewer
                        // at this holder's image view, and stays in place until something else
                        // replaces it.
                        PhotoViewerFragment.sRectProvider = object : ImageRectProvider {
                            override fun getTargetView(index: Any?): View? {
                                return findCachedView(R.id.comment_image_view)
                            }
                        }
                    }
                })
            }

            2 -> {
                (findCachedView(R.id.comment_image_view) as SSImageView).setOnClickListener(View.OnClickListener {
                    val activity = itemView.context.getActivity() ?: return@OnClickListener
                    ViewModelProviders.of(activity as FragmentActivity).get(CommentViewModel::class.java).postComment(comment)
                })
            }

            else -> (findCachedView(R.id.comment_image_view) as SSImageView).setOnClickListener(null)
        }
    }

    /**
     * Shows the stored like state without animation and formats the count. It then installs the
     * click handler that toggles the like locally, updates the view model and refreshes the count
     * views.
     */
    private fun bindDigAction(comment: Comment, eventParamHelper: EventParams) {
        (findCachedView(R.id.dig_view) as DetailActionItemView).setSelectedWithAnim(comment.isDigged(), false)

        (findCachedView(R.id.dig_view) as DetailActionItemView).setText("")
        (findCachedView(R.id.dig_count) as TextView).isSelected =
            comment.isDigged()

        setDigCountSelected((findCachedView(R.id.dig_count) as TextView).isSelected)
        // A zero count shows an empty label instead of "0". Non-zero counts go through
        // CountFormatter.
        if (comment.diggCount != 0) {
            (findCachedView(R.id.dig_count) as TextView).text =
                CountFormatter.formatCount(FrameworkGlobals.application, comment.diggCount.toLong())
        } else {
            (findCachedView(R.id.dig_count) as TextView).text = ""
        }
        (findCachedView(R.id.digg_layout) as LinearLayout).setOnClickListener(View.OnClickListener {
            // The toggle runs inside the ClickCallback passed to CommentClickHelper.handleClick,
            // with "comment_like" as the action key.
            CommentClickHelper.handleClick("comment_like", null, FrameworkGlobals.application, eventParamHelper, object : ClickCallback {
                override fun onAction(view: View?, text: String?) {
                    // changed becomes true only when the like state was actually toggled. Both
                    // refresh blocks below depend on it.
                    var changed = false
                    if (!isDigInFlight) {
                        val activity = itemView.context.getActivity()
                        if (activity != null) {
                            val vm = ViewModelProviders.of(activity as FragmentActivity).get(CommentViewModel::class.java)
                            // Your own comment cannot be liked. You get a toast and nothing
                            // changes.
                            if (comment.isUserComment()) {
                                ToastUtils.showTextRes(R.string.avm, Toast.LENGTH_SHORT)
                            } else {
                                // digg is the target state, the opposite of what isDigged reports
                                // now.
                                val digg = !comment.isDigged()
                                // Counts change only when the target differs from userDigg. Liking
                                // raises diggCount by one, or sets it to 1 if it was 0 or
                                // negative. Unliking lowers it, floored at 0: for example, 5
                                // becomes 6 when liked, and 0 stays 0 when unliked.
                                if (digg != comment.userDigg) {
                                    if (digg) {
                                        comment.userDigg = true
                                        comment.diggCount = if (comment.diggCount <= 0) 1 else comment.diggCount + 1
                                        // When nobody is logged in, a separate anonymous like
                                        // counter moves along with the like.
                                        if (!ServiceRegistry.getFirst(AccountService::class.java).isLoggedIn) {
                                            comment.mAnonymousLikeCount += 1
                                        }
                                        // A like clears an existing bury. mUserBury goes from 1 to
                                        // 0, and mBuryCount drops by one but never below 0.
                                        if (comment.mUserBury == 1) {
                                            comment.mUserBury = 0
                                            comment.mBuryCount = Math.max(0, comment.mBuryCount - 1)
                                        }
                                    } else {
                                        comment.userDigg = false
                                        comment.diggCount = Math.max(0, comment.diggCount - 1)
                                        if (!ServiceRegistry.getFirst(AccountService::class.java).isLoggedIn) {
                                            comment.mAnonymousLikeCount -= 1
                                        }
                                    }
                                }
                                comment.userDigg = digg
                                // The account service gets action code 1 for a like and 21 for an
                                // unlike. The group id falls back to 0 when the view model has no
                                // feed item.
                                vm.accountService.onItemAction(
                                    if (digg) 1 else 21,
                                    SpipeItem(ItemType.BUZZ, vm.feedItem?.groupId ?: 0L, comment.id, 0),
                                    null
                                )
                                changed = true
                            }
                        }
                        if (changed) {
                            // The in-flight flag is set here and cleared 500 ms later through a
                            // runnable posted on item_view.
                            isDigInFlight = true
                            if (comment.isDigged()) {
                                (findCachedView(R.id.dig_view) as DetailActionItemView).setSelectedWithAnim(true, true)
                            } else {
                                (findCachedView(R.id.dig_view) as DetailActionItemView).setSelectedWithAnim(false, true)
                            }

                            (findCachedView(R.id.dig_view) as DetailActionItemView).setText(
                                CountFormatter.formatCount(FrameworkGlobals.application, comment.diggCount.toLong())
                            )
                            // The onRecycleComment hook is invoked here, after the animated icon
                            // and count text are set.
                            onRecycleComment(comment)
                            (findCachedView(R.id.item_view) as ConstraintLayout).postDelayed({ isDigInFlight = false }, 500L)
                        }
                    }
                    // This refresh repeats the bind-time count formatting, using the updated
                    // diggCount and selection.
                    if (changed) {
                        (findCachedView(R.id.dig_view) as DetailActionItemView).setText("")
                        val diggCount = comment.diggCount
                        (findCachedView(R.id.dig_count) as TextView).isSelected = comment.isDigged()
                        if (diggCount != 0) {
                            (findCachedView(R.id.dig_count) as TextView).text =
                                CountFormatter.formatCount(FrameworkGlobals.application, diggCount.toLong())
                        } else {
                            (findCachedView(R.id.dig_count) as TextView).text = ""
                        }
                        setDigCountSelected((findCachedView(R.id.dig_count) as TextView).isSelected)
                        onBindComment(comment)
                        if (comment.isDigged()) {
                            // The like event is reported only when the comment ends up liked.
                            // Unlikes are not reported here.
                            CommentLikeEvent(comment, eventParamHelper).report()
                        }
                        val activity = itemView.context.getActivity()
                        if (activity != null) {
                            val vm = ViewModelProviders.of(activity as FragmentActivity).get(CommentViewModel::class.java)
                            val target = comment
                            // The list inside the LiveData is updated in place, then assigned back
                            // to value so that observers are notified. If the LiveData holds null,
                            // nothing is published.
                            vm.commentListLiveData.value?.let {
                                val result = vm.commentListLiveData
                                it.updateComment(target)
                                result.value = it
                            }

                        }
                    }
                }
            })
        })

    }

    /**
     * This does nothing for comments whose publishStatus is not 0, or when there is no provider.
     * Otherwise it binds the comment's impression item to the given host under the provider's
     * context and key.
     */
    private fun reportImpression(
        impressionProvider: CommentImpressionProvider?,
        comment: Comment,
        impressionHost: ImpressionHost?
    ) {
        if (comment.publishStatus != 0) return
        impressionProvider?.apply {
            impressionHelper.bindImpression(
                impressionProvider.impressionContext,
                comment.toImpressionItem(impressionProvider.impressionKey),
                impressionHost
            )
        }
    }

    /**
     * Looks up a view by id under containerView, caching each hit. Misses are not cached and
     * return null, so a missing id is searched again on every call. The method is open, so
     * subclasses can redirect lookups, and it also runs during construction.
     */
    open fun findCachedView(id: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        var v: View? = cachedViews!![id]
        if (v == null) {
            // When the view is absent, this returns null immediately so that nothing null is
            // stored in the map.
            v = containerView?.findViewById(id) ?: return null
            cachedViews!![id] = v
        }
        return v
    }

    /**
     * Binds the actions bar for this comment. Its reply button triggers the same itemClick as the
     * row, and its delete button always opens the delete-self confirmation.
     */
    private fun bindItemActions(
        comment : Comment,
        eventParamHelper: EventParams,
        isUserComment: Boolean,
        shouldLimitReplySize: Boolean,
        itemClick: (Comment) -> Unit
    ) {
        getInfoContainer().bind(
            comment,
            isUserComment,
            shouldLimitReplySize
        )

        getInfoContainer().setReplyClickListener {
            itemClick(comment)
        }

        getInfoContainer().setDeleteClickListener {
            showDeleteDialog(
                this@CommentNormalItemVH,
                comment,
                BuzzCommentDeleteDialogType.DELETE_SELF,
                eventParamHelper
            )
        }
    }


    /**
     * Builds one reply preview: an ExpandableTextView showing "name: text", limited to two lines,
     * with a "Photo" end marker when the reply has images. It is wrapped in an
     * ImpressionConstraintLayout so each preview has its own margin and can act as an impression
     * host.
     */
    private fun createReplyItem(
        parent: Comment,
        comment: Comment,
        itemClick: (Comment) -> Unit
    ): ImpressionConstraintLayout {
        val myHolder = this
        // Only imageList is checked here. A local picFilePath on a reply does not add the photo
        // marker.
        val hasImage = !comment.imageList.isNullOrEmpty()
        return ExpandableTextView(itemView.context).apply {
            textSize = 14f
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT)
            setTextColor(Color.BLACK)
            setLimitLines(2)
            // setNeedPerformShow(false) and two limit lines are set here, before the content is
            // assigned below.
            setNeedPerformShow(false)
            setFormatSpanStringBuilderListener(object : ExpandableTextView.FormatSpanStringBuilderListener {
                override fun formatSpan(): SpannableStringBuilder {
                    val span = buildRichText(
                        context,
                        comment.text ?: "",
                        comment.richContents
                    )
                    // The "name: " prefix is coloured and made clickable to open the author's
                    // profile. For example, userName "Ann" gives the prefix "Ann: ", and both
                    // spans cover [0, 5).
                    val userName = "${comment.userName}: "
                    val color = context.resources.getColor(R.color.fd)
                    val userNameSpan = HeloForegroundColorSpan(color)
                    span.insert(0, userName)
                    span.setSpan(
                        userNameSpan,
                        0,
                        userName.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    span.setSpan(
                        createUserSpan(myHolder, comment.userId),
                        0,
                        userName.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // For replies with images, a space and then expandString are appended, and the
                    // photo span covers expandString. For example, "Ann: hi" is 7 characters,
                    // becomes 8 after the space, so the span covers [8, 15) for the 7-character "
                    // Photo".
                    if (hasImage) {
                        span.append(" ")
                        val start = span.length
                        span.append(expandString)
                        span.setSpan(
                            createPhotoSpan(context),
                            start,
                            start + expandString.length,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    }
                    return span
                }

                // Positions are resolved against the same "name: text" string that is assigned as
                // the content below, so indexes line up.
                override fun findImageSpanStart(position: Int): Int {
                    return com.ss.android.buzz.comment.list.view.binder.findImageSpanStart(
                        context,
                        "${comment.userName}: ${comment.text ?: ""}",
                        position
                    )
                }

                // The content passed in must begin with the "name: " header and be at least as
                // long. The header is cut off by length before the body is formatted, then
                // reinserted with the same colour and profile spans.
                override fun formatSpan(content: String): SpannableStringBuilder {
                    val header = "${comment.userName}: "
                    val body = content.subSequence(
                        header.length,
                        content.length
                    ).toString()
                    val span = buildRichText(context, body, comment.richContents)

                    val color = context.resources.getColor(R.color.fd)
                    val userNameSpan = HeloForegroundColorSpan(color)
                    span.insert(0, header)
                    span.setSpan(
                        userNameSpan,
                        0,
                        header.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    span.setSpan(
                        createUserSpan(myHolder, comment.userId),
                        0,
                        header.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    return span
                }
            })
            // For replies with images, the "Photo" end span is set, along with a click span that
            // opens the parent comment via itemClick(parent), not the reply itself.
            if (hasImage) {
                // This is the same string that the no-argument formatSpan appends and covers with
                // the photo span.
                expandString = "  Photo"
                val photoSpan = createPhotoSpan(context)
                setCustomEndSpan(photoSpan)
                setCustomEndClickSpan(
                    RichClickableSpan(
                        "",
                        object : RichSpanCallback {
                            override fun onSpanClick(url: String, start: Int, end: Int) {
                                itemClick(parent)
                            }
                        }, 1
                    )
                )
            }
            // The content is assigned last, after the listener and photo options are in place, so
            // any formatting it triggers already sees them.
            content = "${comment.userName}: ${comment.text ?: ""}"
        }.let {
            // The wrapper uses WRAP_CONTENT in both directions with an 8 dp top margin, matching
            // the more-replies row. It is the view returned as the preview and as its impression
            // host.
            ImpressionConstraintLayout(itemView.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, 8.dipToPx(itemView.context).toInt(), 0, 0)
                }
                addView(it)
            }
        }
    }
}

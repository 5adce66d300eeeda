/*
 * Hosts the comment input dialog: it binds a BaseCommentInputView to the PublishParams in params
 * and restores any cached draft when the views are built. While the dialog is open it starts the
 * picture chooser and the topic and user searches, and puts search results back into the text as
 * mentions. When the dialog closes it writes the text, picture and mention spans back into
 * PublishCache under the target's draftKey. Callers set params, commentListener and
 * pendingPickImage before the views are built, because initViews reads them only once.
 */
package com.ss.android.dynamic.publisher.view

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.mediachooser.MediaChooserParams
import com.bytedance.router.SmartRouter
import com.bytedance.testchooser.MediaChooser
import com.bytedance.testchooser.model.MediaChooserVfType
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.BuzzUser
import com.ss.android.buzz.comment.listener.CommentClickListener
import com.ss.android.buzz.comment.model.LinkPreviewResp
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.dynamic.publisher.base.BaseCommentInputView
import com.ss.android.dynamic.publisher.base.BasePublishDialog
import com.ss.android.dynamic.publisher.emoji.EmojiFragment
import com.ss.android.dynamic.publisher.emoji.PreviewFetcher
import com.ss.android.dynamic.publisher.emoji.parser.EmojiParser
import com.ss.android.dynamic.publisher.emoji.view.EmojiBoard
import com.ss.android.dynamic.publisher.utils.PublishCache
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.publishservice.PublishCallback
import com.ss.android.publishservice.PublishParams
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.page.AbsActivity
import com.ss.android.uilib.edittext.mention.MentionEditText
import com.ss.android.utils.dipToPx
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.launch

/**
 * Comment input dialog with picture, emoji, mention and topic support.
 * Unsent drafts are kept in [PublishCache] per draft key.
 */
class BuzzCommentDialogFragment : BasePublishDialog(), PublishViewCallback {

    /**
     * Fetches link previews; loadSuggestion is its only user here.
     */
    private val repository = PreviewFetcher()
    lateinit var baseCommentView: BaseCommentInputView
    var commentListener: PublishCallback? = null
    var visibilityListener: ((Boolean) -> Unit)? = null
    var params: PublishParams? = null
    /**
     * Set by callers before initViews so the picture chooser opens as soon as the views exist;
     * initViews clears it after one use.
     */
    var pendingPickImage = false
    var statistic: EventParams? = null
    /**
     * Both pending flags stop a second search screen from opening while one is still waiting for
     * its result; onActivityResult clears the matching flag.
     */
    private var userSearchPending = false
    private var topicSearchPending = false

    companion object {}

    /**
     * Opens the picture chooser for one picture in a coroutine, while the attach statistic below
     * is reported at once, before the chooser returns. If there is no AbsActivity, no MediaChooser
     * service, or no result, the coroutine stops quietly. Any result that is not null brings the
     * input state back, but a picture is set only when the status is SUCCEEDED.
     */
    override fun onClear() {
        launch {
            val activity = activity as? AbsActivity ?: return@launch
            val service = ServiceRegistry.getFirstOrNull(MediaChooser::class.java) ?: return@launch
            val mediaChooserResult = service.chooseMedia(
                activity, MediaChooserParams(
                    com.bytedance.mediachooser.MediaChooserType.PICTURE,
                    maxCount = 1,
                    vfType = MediaChooserVfType.VF_SYS_SHOOT_PHOTO
                )
            )?.await() ?: return@launch
            showInputState()
            when (mediaChooserResult.status) {
                com.bytedance.mediachooser.MediaChooserResultStatus.SUCCEEDED -> {
                    val media = mediaChooserResult.list[0]
                    baseCommentView.setSelectedPicture(media)
                }
                else -> {
                }
            }
        }
        statistic?.putString("image_type", "local_img", false)
        statistic?.let { EventReporter.report(BuzzStatEvents.CommentAttachMediaClick(it)) }
    }

    /**
     * Starts the search screen in style 1 with request code 10, which onActivityResult handles as
     * a topic pick.
     */
    override fun onHide() {
        if (!topicSearchPending) {
            val params = EventParams(eventParams, "BuzzCommentDialogFragment")
            params.putString("search_enter_from", "comment", false)
            startActivityForResult(SmartRouter.buildRoute(context, "//buzz/search")
                .withParam("style", 1)
                .withParam("from", "comment")
                .withParam("scene", "ugc_comment_post").withEventHelper(params).build(), 10)
        }
        // Set even when a search is already pending, so taps repeated before the result arrives
        // start nothing new.
        topicSearchPending = true
    }

    /**
     * Same as onHide, but style 2 and request code 11, which onActivityResult handles as a user
     * pick.
     */
    override fun onShow() {
        if (!userSearchPending) {
            val params = EventParams(eventParams, "BuzzCommentDialogFragment")
            params.putString("search_enter_from", "comment", false)
            startActivityForResult(SmartRouter.buildRoute(context, "//buzz/search")
                .withParam("style", 2)
                .withParam("from", "comment")
                .withParam("scene", "ugc_comment_post").withEventHelper(params).build(), 11)
        }
        userSearchPending = true
    }

    override fun onRetry() {
        dismiss()
    }

    override fun onDismiss3() {
        showInputState()
    }

    override fun onStateChanged(newState: Int) {
        statistic?.putString("image_type", "emoji", false)
        statistic?.let { EventReporter.report(BuzzStatEvents.CommentAttachMediaClick(it)) }
    }

    override fun getEditText(): EditText {
        return baseCommentView.getInputView()
    }

    override fun getImeContainer(): View {
        return baseCommentView.getImeRootView()
    }

    override fun getTopBarView(): View {
        return baseCommentView.getImeBtn()
    }

    override fun getBottomBarView(): View {
        return baseCommentView.getEmojiBtn()
    }

    override fun getToolbarView(): View {
        return baseCommentView.getEmojiBoard()
    }

    override fun getLayoutId(): Int = R.layout.co

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        visibilityListener?.invoke(false)
        // Saves the draft only when the target has a draftKey. For each part, an empty value
        // removes the cached entry instead of storing a blank one, so initViews restores nothing
        // stale.
        baseCommentView.commentTarget?.draftKey?.let { id ->
            val inputText = baseCommentView.findViewById<MentionEditText>(R.id.et_comment)!!.text.toString()

            if (TextUtils.isEmpty(inputText)) {
                PublishCache.values.remove(id)
            } else {
                PublishCache.values[id] = inputText
            }

            val selectedPicture = baseCommentView.selectedPicture
            if (selectedPicture == null) {
                PublishCache.publishers.remove(id)
            } else {
                PublishCache.publishers[id] = selectedPicture
            }
            val mentions = baseCommentView.findViewById<MentionEditText>(R.id.et_comment)!!.allSpanRange
            if (mentions.isNullOrEmpty()) {
                PublishCache.tagLists.remove(id)
            } else {
                PublishCache.tagLists[id] = mentions
            }
        }
        // The guide action is reported only when source is exactly "guide"; its value is 1 if an
        // emoji was clicked and 0 otherwise.
        params?.let { p ->
            val resp = p.source
            if (resp != null) {
                if (resp == "guide") {
                    EventReporter.report(BuzzStatEvents.BuzzCommentGuideAction(
                        if (baseCommentView.emojiClicked) 1 else 0))
                }
            }
        }
    }

    /**
     * Must run before any callback that reads baseCommentView, because that field is lateinit and
     * is assigned here.
     */
    override fun initViews(rootView: View) {
        baseCommentView = rootView.findViewById(R.id.base_comment_input_view)!!
        baseCommentView.setContentChangeListener(this)
        baseCommentView.commentListener = commentListener
        baseCommentView.commentTarget = params
        val target = baseCommentView.commentTarget
        // set data
        if (target != null) {
            target.hint?.let {
                baseCommentView.findViewById<MentionEditText>(R.id.et_comment)!!.hint = it
            }
            // Without a draftKey the default text is shown directly. With a draftKey the block
            // below handles it, so a cached draft can take its place.
            if (TextUtils.isEmpty(target.draftKey) && !TextUtils.isEmpty(target.defaultText)) {
                baseCommentView.findViewById<MentionEditText>(R.id.et_comment)!!.setText(target.defaultText)
            }
            // The draft starts as the default text, or is empty. A cached value replaces it, with
            // emojis turned into spans sized to 14dp, then cached mention ranges are put back on
            // it. For example, a cached value and an empty mention list give a plain setText of
            // the parsed value.
            target.draftKey?.let { id ->
                var input: CharSequence = target.defaultText ?: SpannableStringBuilder()
                val mentions = PublishCache.tagLists[id]
                val values = PublishCache.values.get(id)
                values?.let {
                    input = EmojiParser.replaceEmojisWithSpans(baseCommentView.context, it, 14.dipToPx(baseCommentView.context).toInt(), true)
                }
                val editText = baseCommentView.findViewById<MentionEditText>(R.id.et_comment)!!
                // When cached mentions are missing or empty, the text is set without spans.
                mentions?.takeIf { it.isNotEmpty() }?.let { editText.restoreSpans(input, it, "Link") }
                ?: editText.setText(input)
                // Puts the cursor after the restored text.
                val text = baseCommentView.findViewById<MentionEditText>(R.id.et_comment)!!.text
                if (text != null) {
                    baseCommentView.findViewById<MentionEditText>(R.id.et_comment)!!.setSelection(text.length)
                }
            }
        }
        // The picture button shows only when picHidden is explicitly false. A null target or a
        // null flag hides it, and the repost and emoji checks below follow the same rule.
        if (target?.picHidden != false) {
            baseCommentView.findViewById<SSImageView>(R.id.pic_btn)!!.visibility = View.GONE
        } else {
            baseCommentView.findViewById<SSImageView>(R.id.pic_btn)!!.visibility = View.VISIBLE
            // A picture cached in onDismiss under the same draftKey is put back.
            target.draftKey?.let { id ->
                PublishCache.publishers.get(id)?.let {
                    baseCommentView.setSelectedPicture(it)
                }
            }

        }
        target?.hint?.let {
            baseCommentView.findViewById<MentionEditText>(R.id.et_comment)!!.hint = it
        }

        if (target?.repostHidden != false) {
            baseCommentView.findViewById<LinearLayout>(R.id.repost_layout)!!.visibility = View.GONE
        } else {
            baseCommentView.findViewById<LinearLayout>(R.id.repost_layout)!!.visibility = View.VISIBLE
        }
        if (target?.emojiHidden != false) {
            baseCommentView.findViewById<FrameLayout>(R.id.emoji_ime_layout)!!.visibility = View.GONE
        } else {
            baseCommentView.findViewById<FrameLayout>(R.id.emoji_ime_layout)!!.visibility = View.VISIBLE
            baseCommentView.findViewById<SSImageView>(R.id.emoji_btn)!!.visibility = View.VISIBLE
            val emojiBoard = baseCommentView.findViewById<EmojiBoard>(R.id.emoji_board)!!
            emojiBoard.fragmentManager = childFragmentManager
            // Reuses the emoji fragment already in the container when the fragment manager has
            // restored one, so a second EmojiFragment is not added.
            emojiBoard.currentFragment = childFragmentManager.findFragmentById(R.id.container)
            if (emojiBoard.currentFragment == null) {
                emojiBoard.currentFragment = EmojiFragment().also { fragment ->
                    emojiBoard.fragmentManager?.let { fm ->
                        fm.beginTransaction().replace(R.id.container, fragment).commit()
                    }
                }
            }

            baseCommentView.findViewById<EmojiBoard>(R.id.emoji_board)!!.setOnEmojiItemClickListener(baseCommentView.emojiListener)
        }
        // Opening the chooser here, after baseCommentView is assigned, lets a pick requested
        // before the dialog was built still be handled.
        if (pendingPickImage) {
            onClear()
            pendingPickImage = false
        }
        // The statistic is copied with this class name as its source, and the comment click is
        // reported once each time the views are built.
        params?.statistic?.let {
            statistic = EventParams(it, BuzzCommentDialogFragment::class.java.name)
            ServiceRegistry.getFirst(CommentClickListener::class.java).onCommentClick(null, it)
        }
    }

    /**
     * Tells the listener the dialog is hidden before the dismiss request is made.
     */
    override fun dismiss() {
        visibilityListener?.invoke(false)
        dismissAllowingStateLoss()
    }

    override fun dismissAllowingStateLoss() {
        // Skips dismissing when the fragment is not attached, so a late call on a detached dialog
        // does nothing.
        if (fragmentManager != null && isAdded) {
            super.dismissAllowingStateLoss()
        }
    }

    /**
     * Connects the suspend preview fetch to a continuation-passing signature: it returns the
     * response directly if it is ready, or the suspension marker while the continuation is resumed
     * later.
     */
    override fun loadSuggestion(data: String, continuation: Continuation<in LinkPreviewResp>): Any? =
        suspend { repository.fetchPreview(data) }.startCoroutineUninterceptedOrReturn(continuation)

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        visibilityListener?.invoke(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The pending flag is cleared whatever the result code, so a cancelled search can be
        // opened again. Only the first BuzzTopic among the selected topics is inserted, as a '#'
        // mention.
        if (10 == requestCode) {
            topicSearchPending = false
            if (Activity.RESULT_OK == resultCode) {
                data?.getParcelableArrayExtra("selected_topics")?.find {
                    it is BuzzTopic
                }?.let {
                    it as? BuzzTopic
                }?.let {
                    baseCommentView.insertMention(it.id, it.name, '#', true)
                }
            }
        } else if (11 == requestCode) {
            // Every BuzzUser in the selection is inserted as an '@' mention; items of other types
            // are skipped.
            userSearchPending = false
            if (Activity.RESULT_OK == resultCode) {
                data?.getParcelableArrayExtra("selected_users")?.forEach {
                    (it as? BuzzUser)?.let { user ->
                        baseCommentView.insertMention(user.id, user.name, '@', true)
                    }
                }
            }
        }
    }

}

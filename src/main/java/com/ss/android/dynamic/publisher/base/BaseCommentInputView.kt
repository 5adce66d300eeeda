/*
 * A comment composer: an input field with mention, hashtag and link detection, one optional
 * picture attachment, emoji insertion, a repost checkbox and a send button. Each text change goes
 * to the text-change listener, which recomputes remainingCount and whether repost is allowed, and
 * to a TextWatcher that refreshes the send button from that count and the current content. Picking
 * or clearing a picture updates selectedPicture, which both the send-button check and
 * updateRepostEnabled read. Sending wraps text, spans, picture and the repost flag in a
 * PublishContent for commentListener, and on success empties the input, the picture and the draft
 * cache entries under commentTarget's draftKey.
 */
package com.ss.android.dynamic.publisher.base

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import app.buzz.share.lite.R

import com.bytedance.mediachooser.MediaChooserItem
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.comment.model.LinkPreviewResp
import com.ss.android.dynamic.publisher.emoji.EmojiSelectListener
import com.ss.android.dynamic.publisher.emoji.model.EmojiItem
import com.ss.android.dynamic.publisher.emoji.parser.EmojiParser
import com.ss.android.dynamic.publisher.utils.PublishCache
import com.ss.android.dynamic.publisher.view.PublishViewCallback
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.request.RoundedCornersParams
import com.ss.android.framework.imageloader.base.target.ImageTarget
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.publishservice.ImageAttachment
import com.ss.android.publishservice.PublishCallback
import com.ss.android.publishservice.PublishContent
import com.ss.android.publishservice.PublishParams
import com.ss.android.uilib.edittext.mention.MentionEditText
import com.ss.android.uilib.edittext.mention.MentionSpanRange
import com.ss.android.utils.dipToPx
import com.ss.android.utils.ui.SimpleTextWatcher

import java.io.Serializable
import java.util.ArrayList

import kotlinx.android.synthetic.main.az.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class BaseCommentInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Characters left under maxLength after link adjustment. A negative value shows the counter,
     * disables send and makes a send click return early. It starts at 0, so before any text change
     * only empty content keeps send disabled.
     */
    var remainingCount: Int = 0
    private var contentChangeListener: PublishViewCallback? = null
    var commentListener: PublishCallback? = null
    var commentTarget: PublishParams? = null
    /**
     * Holds at most one attachment. A non-empty filePath counts as content for sending and keeps
     * repost disabled.
     */
    var selectedPicture: ImageAttachment? = null
        private set

    /**
     * Preview responses keyed by url, so a url found again reuses the stored result instead of
     * loading again. Only non-null responses are stored, failed ones included, so a url whose
     * preview failed is not requested again.
     */
    private val linkCache = HashMap<String, LinkPreviewResp>()
    private val maxLength = 2000
    /**
     * Set to true by emojiListener and never reset in this class.
     */
    var emojiClicked = false
        private set

    init {
        gravity = Gravity.BOTTOM
        inflate(context, R.layout.az, this)

        // Sizes the checkbox background to a 14dp square. The call is skipped when there is no
        // background.
        cb_repost.background?.apply {
            setBounds(
                0, 0, 14.dipToPx(context).toInt(),
                14.dipToPx(context).toInt()
            )
        }
        // Toggling here fires the checked-change listener below, just as tapping the checkbox
        // itself does.
        click_layout.setOnClickListener { cb_repost.toggle() }
        cb_repost.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { _, show ->
            // 转发按钮选中时，表情/图片按钮置灰
            if (show) {
                emoji_btn.isEnabled = false
                pic_btn.isEnabled = false
                pic_btn.setColorFilter(ContextCompat.getColor(context, R.color.f9))
                emoji_btn.setColorFilter(ContextCompat.getColor(context, R.color.f9))
            } else {
                emoji_btn.isEnabled = true
                pic_btn.isEnabled = true
                pic_btn.setColorFilter(Color.BLACK)
                emoji_btn.setColorFilter(Color.BLACK)
            }

        })

        tv_send.setOnClickListener(SendClickListener())
        // The picture was what kept repost off, so repost is re-evaluated against the current
        // text. The send button is refreshed too, since the picture may have been the only
        // content.
        pic_clear_view_holder.setOnClickListener {
            clearSelectedPicture()
            updateRepostEnabled(this, et_comment.text?.toString() ?: "")
            updateSendButton()
        }
        et_comment.onMentionTrigger('#')
        et_comment.linkRegex = BuzzModelConfig.heloUgcLinkDetectRule.getValue()
        et_comment.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI)
        et_comment.setEditTextKeyInputListener(object : com.ss.android.uilib.edittext.at.listener.EditTextKeyInputListener {
            // '@' calls onShow only when mentionEnabled is true, and '#' calls onHide only when
            // hashtagEnabled is true. With a null commentTarget neither call is made.
            override fun onKeyInput(c: Char) {
                when (c) {
                    '@' -> if (commentTarget?.mentionEnabled == true) {
                        contentChangeListener?.onShow()
                    }

                    '#' -> if (commentTarget?.hashtagEnabled == true) {
                        contentChangeListener?.onHide()
                    }
                }
            }
        })
        // Uses only the first clip item, or an empty string if it has no text. The text is
        // inserted at the selection start with emoji text turned into spans sized to the line
        // height. If that conversion throws, the plain text is inserted at the same position
        // instead.
        et_comment.setOnPasteListener {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            if (clipboard != null) {
                val clip = clipboard.primaryClip
                if (clip != null && clip.itemCount > 0) {
                    val item = clip.getItemAt(0)
                    if (item != null) {
                        val pasteData = item.text?.toString() ?: ""
                        val start = et_comment.selectionStart
                        et_comment.text.apply {
                            if (this != null) {
                                try {
                                    insert(
                                        start,
                                        EmojiParser.replaceEmojisWithSpans(
                                            context,
                                            pasteData,
                                            et_comment.lineHeight,
                                            true
                                        )
                                    )
                                } catch (e: Exception) {
                                    insert(start, pasteData)
                                }
                            }
                        }
                    }
                }
            }
        }
        et_comment.setTextChangeListener(object : com.ss.android.uilib.edittext.at.listener.TextChangeListener {
            override fun onTextChanged(
                editText: MentionEditText,
                s: Editable,
                spanList: ArrayList<MentionSpanRange>?
            ) {
                val editableLength = s.toString().length
                var urlLength = 0
                val spanRanges = et_comment.linkSpan
                for (range in spanRanges) {
                    urlLength += range.value.length
                }
                // Worked example: 30 characters of text with one link span whose url is 23
                // characters gives 2000 - 30 + 23 - 1 * 5 = 1988. A link counts as 5 characters:
                // each link span's url length is given back from the full text length, and 5 is
                // taken per span.
                remainingCount = maxLength - editableLength + urlLength - (spanRanges.size * 5)
                // The counter appears only when the limit is passed, for example showing -5.
                // Otherwise it is emptied and removed from layout.
                if (remainingCount < 0) {
                    text_count.text = remainingCount.toString()
                    text_count.visibility = View.VISIBLE
                } else {
                    text_count.text = ""
                    text_count.visibility = View.GONE
                }
                // Repost availability is recomputed on every edit, so typing an emoji turns repost
                // off and unchecks it.
                updateRepostEnabled(this@BaseCommentInputView, s.toString())
            }
        })
        et_comment.setLinkFindListener(LinkFindListener())
        // This watcher only refreshes the send button. It reads remainingCount and selectedPicture
        // as they stand.
        et_comment.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                updateSendButton()
            }
        })
        // Sets the starting state. With empty text and no picture, send begins disabled.
        updateSendButton()

        pic_btn.setOnClickListener {
            contentChangeListener?.onClear()
        }
    }

    fun getInputView(): EditText = et_comment

    fun getEmojiBtn(): View = emoji_btn

    fun getEmojiBoard(): View = emoji_board

    fun getImeBtn(): View = ime_btn

    fun getImeRootView(): View = ime_layout

    /**
     * Content counts when the trimmed text is non-empty or a picture path is set. For example, "
     * " with no picture leaves send disabled. Send also needs remainingCount to be at least 0.
     */
    private fun updateSendButton() {
        val contentNotEmpty = et_comment.text?.trim()?.isNotEmpty() == true ||
            !selectedPicture?.filePath.isNullOrEmpty()
        val enabled = contentNotEmpty && remainingCount >= 0
        tv_send.isEnabled = enabled
        if (enabled) {
            tv_send.setTextColor(ContextCompat.getColor(context, R.color.fb))
        } else {
            tv_send.setTextColor(ContextCompat.getColor(context, R.color.f8))
        }
    }

    /**
     * Resets only the picture state and thumbnail. Callers refresh repost and the send button
     * themselves.
     */
    private fun clearSelectedPicture() {
        selectedPicture = null
        pic_thumbnail.setImageDrawable(null)
        pic_thumbnail.visibility = View.GONE
        pic_clear_view_holder.visibility = View.GONE
    }

    fun setContentChangeListener(listener: PublishViewCallback) {
        contentChangeListener = listener
    }

    fun setSelectedPicture(pic: MediaChooserItem) {
        // Copies path, mime type, camera flag and gif flag into an ImageAttachment and uses the
        // overload below.
        setSelectedPicture(ImageAttachment(pic.filePath, pic.mimeType, pic.isFromCamera, pic.isGif))
    }

    /**
     * Disabling also unchecks the box, which through the checked-change listener re-enables the
     * emoji and picture buttons. Enabling leaves the checked state as it is.
     */
    private fun setRepostEnabled(enabled: Boolean) {
        cb_repost.isEnabled = enabled
        click_layout.isEnabled = enabled
        repost_desc.isEnabled = enabled
        if (!enabled) {
            cb_repost.isChecked = enabled
        }
        repost_desc.setTextColor(
            if (enabled) ContextCompat.getColor(context, R.color.f8) else ContextCompat.getColor(context, R.color.f9)
        )
    }

    fun setSelectedPicture(attachment: ImageAttachment) {
        // Replaces any earlier attachment. Its width and height are filled in once the thumbnail
        // image loads.
        this.selectedPicture = attachment
        pic_thumbnail.visibility = View.VISIBLE
        pic_clear_view_holder.visibility = View.VISIBLE
        ImageLoaderServiceManager.getDefaultLoader().with(context)
            .loadUrl(attachment.filePath)
            .setScaleType(
                RoundedCornersParams().apply { fill(4.dipToPx(context)) }
            )
            .setCallback(object : ImageTarget<Drawable> {
                // Writes the size to whatever selectedPicture is when loading finishes. If the
                // picture was cleared by then, nothing is written.
                override fun onResourceReady(resource: Drawable, isFirst: Boolean, task: ImageLoadTask) {
                    selectedPicture?.apply {
                        height = resource.intrinsicHeight
                    }
                    selectedPicture?.apply {
                        width = resource.intrinsicWidth
                    }
                }

                override fun onLoadPlaceholder(placeholder: Drawable?) {
                }

                override fun onLoadCleared(isFirst: Boolean, task: ImageLoadTask?) {
                }
            }).intoWithParams(pic_thumbnail, null)
        // Opens the photo route with a one-item list holding this file path.
        pic_thumbnail.setOnClickListener {
            SmartRouter.buildRoute(this.context, "//buzz/profile/photo")
                .withParam("localUriList", arrayListOf(attachment.filePath) as Serializable)
                .open()
        }
        updateSendButton()
        // Repost stays disabled, and unchecked, while a picture is attached.
        setRepostEnabled(false)
    }

    fun insertMention(uid: Long, text: String, splitChar: Char?, sugFromPaste: Boolean) {
        // Inserts the mention at the cursor, passing uid, text and splitChar through.
        et_comment.insertMentionAtCursor(uid, text, splitChar, true)
    }

    inner class SendClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            // Guards again beyond the disabled button, so an over-limit draft is never published.
            if (remainingCount < 0) {
                return
            }
            CoroutineScope(ThreadPools.fastMainDispatcher).launch {
                // The published text is trimmed. Spans, picture and repost state are read when the
                // coroutine runs on fastMainDispatcher.
                val content = PublishContent(et_comment.text.toString().trim()).apply {
                    spanRanges = et_comment.allSpanRange
                    imageAttachment = selectedPicture
                    repost = cb_repost.isChecked
                }
                // A null commentListener counts as failure and leads to onDismiss3.
                val success = commentListener?.onPublish(content) ?: false
                if (success) {
                    et_comment.setText("")
                    et_comment.setSelection(0)
                    clearSelectedPicture()
                    // Draft entries are removed from all three PublishCache maps under draftKey.
                    // Without a draftKey nothing is removed.
                    commentTarget?.draftKey?.let {
                        PublishCache.values.remove(it)
                        PublishCache.tagLists.remove(it)
                        PublishCache.publishers.remove(it)
                    }
                    contentChangeListener?.onRetry()
                } else {
                    contentChangeListener?.onDismiss3()
                }

            }
        }
    }

    inner class LinkFindListener : MentionEditText.LinkFindListener {
        override fun onLinkFound(urls: List<String>) {
            // For each url not yet cached, a coroutine suspends until loadSuggestion resumes the
            // continuation passed to it. A successful response marks the url as a "Link" mention
            // in the input.
            urls.forEach { url ->
                if (!linkCache.containsKey(url)) {
                    GlobalScope.launch(ThreadPools.fastMainDispatcher) {
                        val response = suspendCoroutineUninterceptedOrReturn<LinkPreviewResp?> {
                            contentChangeListener?.loadSuggestion(url, it)
                        }
                        if (response != null) {
                            if (response.success) {
                                et_comment.onMentionSelected(url, "Link")
                            }
                            linkCache[url] = response
                        }
                    }
                } else {
                    // For a cached url, the link mention is applied again only if the stored
                    // response succeeded.
                    linkCache[url]?.let {
                        if (it.success) {
                            et_comment.onMentionSelected(url, "Link")
                        }
                    }
                }
            }
        }
    }

    /**
     * Inserts the emoji's value at the cursor as spans sized to the line height, then sets
     * emojiClicked.
     */
    val emojiListener = object : EmojiSelectListener {
        override fun onEmojiSelected(model: EmojiItem) {
            val start = et_comment.selectionStart
            et_comment.text.apply {
                if (this != null) {
                    insert(
                        start,
                        EmojiParser.replaceEmojisWithSpans(context, model.value, et_comment.lineHeight, true)
                    )
                }
            }
            emojiClicked = true
        }
    }

    companion object {
        /**
         * Repost is allowed only when the text has no emoji and no picture path is set. For
         * example, "hi" with a picture attached disables and unchecks repost.
         */
        fun updateRepostEnabled(view: BaseCommentInputView, text: String) {
            val containsEmoji = EmojiParser.containsEmoji(text)
            val noPic = view.selectedPicture?.filePath.isNullOrEmpty()
            view.setRepostEnabled(!containsEmoji && noPic)
        }
    }
}

/*
 * Shows a check-in vote dialog built from a VoteDialogModel that the caller assigns to voteData
 * before showing it. setupViews fills the title and description and loads a background with
 * rounded top corners. It also wires a "don't show again" checkbox, a close button and a share
 * button, and each of these reports a click event with the topic id, or 0 when there is none. The
 * share listener builds a publish JSON on the IO pool, passes it to a registered parser and shows
 * a toast on the main thread. That JSON has an optional image, a title that may start with a
 * hashtag, and rich-content spans whose offsets point into that title.
 */
package com.ss.android.dynamic.supertopic.topicvote.dialog

import com.ss.android.utils.dipToPx

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.DialogFragment
import app.buzz.share.lite.R
import com.bytedance.i18n.UgcPublishResponseParser
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.article.ugc.bean.TitleRichContent
import com.ss.android.article.ugc.depend.UgcDependencies
import com.ss.android.article.ugc.trace.TraceIdManager
import com.ss.android.article.ugc.upload.uploadinfo.UgcImageUploadItem
import com.ss.android.buzz.BuzzGroupPermission
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.view.dialog.BaseDialogFragment
import com.ss.android.dynamic.supertopic.topicvote.dialog.model.VoteDialogModel
import com.ss.android.framework.imageloader.base.request.RoundedCornersParams
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.utils.AndroidUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class VoteCheckDialog : BaseDialogFragment() {
    private val bgImageUrl = "http://p0.images.example/origin/f05dc3bec55d4012f284"

    /**
     * Read only in setupViews and the share listener. While it is null the texts are empty, the
     * topic id falls back to 0, and the post carries no image or rich contents.
     */
    var voteData: VoteDialogModel? = null

    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.a9)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs once the dialog window exists, making it full width while its height follows the
        // content.
        mDialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun setupViews(rootView: View) {
        rootView.also { view ->
            mDialog?.setCanceledOnTouchOutside(true)
            view.findViewById<SSTextView>(R.id.check_dialog_title)!!.text = voteData?.title
            view.findViewById<SSTextView>(R.id.check_dialog_desc)!!.text = voteData?.content
            activity?.let {
                // Skipped when the fragment has no activity, because the activity is the context
                // used to turn 12dp into pixels for the two top corners.
                view.findViewById<SSImageView>(R.id.lottie_view_bg)!!
                    .setIntegerOption(R.drawable.hg)
                    .setTransform(RoundedCornersParams().also { encoder ->
                        val topCorner = 12.dipToPx(it).toFloat()
                        encoder.setCorners(topCorner, topCorner, 0f, 0f)
                    })
                    .loadUrl(bgImageUrl)
            }
            view.findViewById<AppCompatCheckBox>(R.id.dialog_checkbox)!!.let { checkBox ->
                checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                    val topicID = voteData?.topicId ?: 0L
                    EventReporter.report(BuzzStatEvents.RankingWindowClickEvent("check_in", topicID, "dont_show_again"))
                    // Stores the choice both ways. WhatsAppShareHelper.showCheckDialog reads this
                    // flag and does not show the dialog while it is true.
                    BuzzModelConfig.topicVoteDontShow.value = isChecked
                }
            }
            view.findViewById<SSTextView>(R.id.share_btn)!!.setOnClickListener(ShareClickListener())
            view.findViewById<SSImageView>(R.id.dialog_close)!!.also { closeView ->
                closeView.setOnClickListener {
                    val topicID = voteData?.topicId ?: 0L
                    EventReporter.report(BuzzStatEvents.RankingWindowClickEvent("check_in", topicID, "cancel"))
                    dismiss()
                }
            }
            val topicID = voteData?.topicId ?: 0L
            EventReporter.report(BuzzStatEvents.RankingWindowShowEvent("check_in", topicID))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.up
    }

    inner class ShareClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // The coroutine runs in its own scope, so it keeps going after dismiss() below closes
            // the dialog, and it still reads voteData through this inner class.
            CoroutineScope(ThreadPools.io).launch {
                // 调用上传
                val params = JSONObject().apply {
                    put("trace_id", TraceIdManager.traceId)
                    put("article_class", 3)
                    put("publish_type", 1)
                    put("source", UgcDependencies.locator.handler.publisher.source)

                    // 标题
                    val finalText = "${voteData?.shareContent ?: ""} ${voteData?.shareUrl ?: ""} "
                    put("title", finalText)

                    voteData?.let { item ->
                        // 图片
                        val sharedImage = item.shareImg

                        if (sharedImage != null) {
                            // 优先使用原图地址，否则取 uri 的最后一段
                            val filePath = sharedImage.originalUri.takeIf { it.isNullOrBlank() == false }
                                ?: sharedImage.uri.split("\\").last()
                            val imgUploadItem = UgcImageUploadItem(
                                "",
                                sharedImage.width,
                                sharedImage.height,
                                sharedImage.mimeType.takeIf { it.isNullOrBlank() == false } ?: "image/*",
                                JSONObject().apply {
                                    this.put("i18n_is_shot", false)
                                },
                                filePath
                            )
                            put("images", JSONArray().apply {
                                put(AndroidUtils.toJsonObject(imgUploadItem))
                            })
                        }

                        // rich content
                        val richContents = JSONArray()
                        // The character offset in the final title where the next span starts; it
                        // stays 0 when there is no topic prefix.
                        var currentIndex = 0
                        val shareUrl = item.shareUrl ?: ""
                        val topicId = item.topicId ?: 0L
                        val topicName = item.topicName
                        if (topicId > 0L && !topicName.isNullOrBlank()) {
                            // 有関聯超話
                            put("title", "#$topicName $finalText")
                            // The title was just rewritten to start with the hashtag. The span
                            // covers "#", the name and the space after it, so a topic named "abc"
                            // gives start 0 and end 5, and currentIndex then becomes 5.
                            richContents.put(AndroidUtils.toJsonObject(TitleRichContent(
                                text = topicName,
                                text_type = 2,
                                start = currentIndex,
                                end = currentIndex + topicName.length + 2,
                                super_topic_id = topicId,
                            )))
                            currentIndex += topicName.length + 2
                        }
                        if (shareUrl.isBlank() == false) {
                            // The URL span skips the prefix, the content and one space. With
                            // prefix "#abc ", content "Vote" and link "u.co", start is 5+4+1 = 10
                            // and end is 14, which matches "#abc Vote u.co ".
                            richContents.put(AndroidUtils.toJsonObject(TitleRichContent(
                                text = shareUrl,
                                text_type = 3,
                                start = currentIndex + (item.shareContent ?: "").length + 1,
                                end = currentIndex + (item.shareContent ?: "").length + 1 + shareUrl.length,
                                url_preview_info = TitleRichContent.UrlPreviewInfoInPost(shareUrl, "", null),
                            )))
                        }
                        put("rich_contents", richContents)
                    }

                    // 投稿互动权限
                    put("fans_broadcast", 0)
                    put("group_permissions", AndroidUtils.toJsonObject(BuzzGroupPermission()))
                    put("i18n_is_shot", false)
                }
                // 发帖
                ServiceRegistry.getFirstOrNull(
                    UgcPublishResponseParser::class.java
                )?.parse(params)

                // The toast runs on the main thread and is shown whether or not getFirstOrNull
                // above found a parser.
                withContext(ThreadPools.main) {
                    ToastUtils.showTextRes(R.string.p6, 0)
                }
            }
            val topicID = voteData?.topicId ?: 0L
            EventReporter.report(BuzzStatEvents.RankingWindowClickEvent("check_in", topicID, "share"))
            // Closes the dialog right after reporting the click; the post and the toast finish
            // later inside the coroutine.
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

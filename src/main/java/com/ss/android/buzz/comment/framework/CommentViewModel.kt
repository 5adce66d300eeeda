package com.ss.android.buzz.comment.framework

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.p
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.SpipeData
import com.ss.android.application.article.ad.AdCarrier
import com.ss.android.application.article.buzzad.BuzzAdServices
import com.ss.android.application.article.comment.CommentDeleteHelper
import com.ss.android.application.services.ItemActionListener
import com.ss.android.application.services.ItemFactory
import com.ss.android.article.ugc.bean.RichContent
import com.ss.android.article.ugc.bean.UgcThumb
import com.ss.android.article.ugc.bean.UgcUrlPreview
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.RichSpan
import com.ss.android.buzz.comment.CommentController
import com.ss.android.buzz.comment.base.Comment
import com.ss.android.buzz.comment.base.CommentUtils
import com.ss.android.buzz.comment.detail.CommentDetailResp
import com.ss.android.buzz.comment.event.CommentPublishedEvent
import com.ss.android.buzz.comment.list.CommentListItem
import com.ss.android.buzz.comment.list.response.CommentListResp
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.eventbus.TimedEvent
import com.ss.android.buzz.repost.RepostSuccessEvent
import com.ss.android.buzz.util.RandomIdCache
import com.ss.android.framework.AppInit
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.publishservice.PublishContent
import com.ss.android.publishservice.PublishService
import com.ss.android.uilib.edittext.mention.MentionSpanRange
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.utils.safeGet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class CommentViewModel : ViewModel(), CommentController {
    private val accountService: ItemActionListener =
        ServiceRegistry.get(ItemFactory::class.java).createService(AppInit.sApplication)
    var commentService: CommentRemoteDataSource? = null

    var feedItem: BuzzArticle? = null
    var articleHelper: AdCarrier? = null
    var eventHelper: EventParams? = null
    var detailEventHelper: EventParams? = null

    val commentListLiveData = p<CommentListResp?>()
    val listPositionLiveData = p<Int?>()

    val commentDetailLiveData = p<CommentDetailResp?>()
    val detailPositionLiveData = p<Int?>()

    /**
     * Anything other than a BuzzArticle clears feedItem.
     */
    override fun bind(param: Any?) {
        feedItem = param as? BuzzArticle
    }

    /**
     * Also drops eventHelper, so currentEventHelper may return null afterward.
     */
    override fun refresh() {
        commentListLiveData.b(null)
        eventHelper = null
    }

    /**
     * Stores an AdCarrier in articleHelper; other values set it to null.
     */
    override fun unbind(param: Any?) {
        articleHelper = param as? AdCarrier
    }

    var listCursor: Long = -1L

    /**
     * Load comment list.
     */
    fun loadList() {
        // Pages of 20, continuing from the previous response's mNextCursor, or 0 for the first
        // page. Missing feed ids are sent as 0.
        CoroutineScope(ThreadPools.commonDispatcher).launch {
            val liveData = commentListLiveData
            liveData.a(
                commentService?.loadList(
                    feedItem?.groupId ?: 0L,
                    feedItem?.itemId ?: 0L,
                    20,
                    commentListLiveData.b()?.mNextCursor ?: 0,
                    feedItem?.mediaId ?: 0L,
                    listCursor,
                    commentListLiveData.b()
                )?.await()
            )
        }
    }

    var replyTarget: Comment? = null
    var pendingComment: Comment? = null

    var detailCursor: Long = -1L

    /**
     * Load comment detail.
     */
    fun loadDetail(comment: Comment) {
        CoroutineScope(ThreadPools.commonDispatcher).launch {
            val liveData = commentDetailLiveData
            liveData.a(
                commentService?.loadDetail(
                    feedItem?.groupId ?: 0L,
                    comment,
                    feedItem?.mediaId ?: 0L,
                    feedItem?.itemId ?: 0L,
                    commentDetailLiveData.b()?.mNextCursor ?: 0,
                    detailCursor,
                    commentDetailLiveData.b()
                )?.await()
            )
        }
    }

    fun removeComment(comment: Comment, eventHelper: EventParams) {
        // Comment list page.
        val commentList = commentListLiveData.b()
        if (commentList != null) {
            // `or` is used instead of `||` so the comment is removed from both data and
            // mTopComments. The count only drops for a top comment that was actually found.
            if (!commentList.isEmpty() &&
                (CommentUtils.removeComment(commentList.data, comment) or
                    CommentUtils.removeComment(commentList.mTopComments, comment)) &&
                comment.isTopComment
            ) {
                commentList.mCommentCount--
            }

            CommentDeleteHelper.getInstance(AppInit.sApplication)
                .deleteComment(comment.id)

            // The new feed count comes from RandomIdCache minus one, not from feedItem. Nothing is
            // posted when the list is the EMPTY sentinel or the cache has no entry.
            if (commentList != CommentListResp.EMPTY && comment.isTopComment) {
                RandomIdCache.getById(feedItem?.groupId ?: 0L)?.let { cache ->
                    val newCount = cache.commentNum - 1
                    feedItem?.commentNum = newCount
                    EventBus.getDefault().post(
                        TimedEvent.CountTimedEvent(
                            feedItem?.groupId ?: 0L,
                            feedItem?.itemId ?: 0L,
                            newCount,
                            true
                        )
                    )
                }
            }
            RemoveCommentEvent(comment, eventHelper).report()
            commentListLiveData.b(commentList)
        }

        // The detail page is only touched while replyTarget is set.
        if (replyTarget == null) return

        // Comment detail page.
        commentDetailLiveData.b()?.let { detailData ->
            if (!detailData.isEmpty()) {
                val hostComment = detailData.hostComment
                if (hostComment != null) {
                    // Remove the host comment
                    if (comment.id == hostComment.id) {
                        detailData.hostComment = null
                        detailData.replies.clear()
                        detailData.hotReplies.clear()
                    } else {
                        // Both reply lists are tried. The host is replaced by a copy with
                        // replyCount one lower only if something was removed.
                        val deleted = CommentUtils.removeComment(detailData.replies, comment) or
                            CommentUtils.removeComment(detailData.hotReplies, comment)
                        if (deleted) {
                            detailData.hostComment = Comment(
                                hostComment,
                                replyCount = hostComment.replyCount - 1
                            )
                        }
                    }
                }
            }

            CommentDeleteHelper.getInstance(AppInit.sApplication)
                .deleteComment(comment.id)

            if (detailData != CommentDetailResp.EMPTY && comment.isTopComment) {
                RandomIdCache.getById(feedItem?.groupId ?: 0L)?.let { cache ->
                    val newCount = cache.commentNum - 1
                    EventBus.getDefault().post(
                        TimedEvent.CountTimedEvent(
                            feedItem?.groupId ?: 0L,
                            feedItem?.itemId ?: 0L,
                            newCount,
                            true
                        )
                    )
                }
            }
            RemoveCommentEvent(comment, eventHelper).report()
            commentDetailLiveData.b(detailData)
        }
    }

    fun publishContent(content: PublishContent, retryingComment: Comment?) {
        val richRange = content.richRange ?: emptyList()
        val richList = ArrayList<RichContent>()
        CoroutineScope(ThreadPools.commonDispatcher).launch {
            // If any forum lookup fails, nothing is published and no placeholder comment is
            // created.
            if (!resolveRichRangeIds(richRange)) {
                return@launch
            }
            // Number of whitespace characters removed by trim().
            val trimmedCount = content.text.length - content.text.trim().length
            for (range in richRange) {
                if (range.type == 0) {
                    if (range.name.startsWith("@")) {
                        richList.add(
                            RichContent(1, range.start - trimmedCount, range.end - range.start, userId = range.id)
                        )
                        continue
                    }
                    if (range.name.startsWith("#")) {
                        richList.add(
                            RichContent(2, range.start - trimmedCount, range.end - range.start, range.id)
                        )
                    }
                    continue
                }
                richList.add(RichContent(3, range.start - trimmedCount, range.end - range.start, range.id, null))
            }

            if (!content.isRepost) {
                // A retry reuses the existing comment. Otherwise createFakeComment inserts a
                // placeholder with status 1 before the request is sent.
                val comment = retryingComment ?: createFakeComment(content)
                val resp = commentService?.writeComment(
                    content.image?.path,
                    feedItem?.groupId ?: 0L,
                    feedItem?.itemId ?: 0L,
                    richList,
                    content.text.trim(),
                    replyTarget
                )?.await()
                // A null response, for example with no commentService, leaves the comment at
                // status 1. Success sets 0 and failure sets 2.
                if (resp != null) {
                    if (resp.isSuccess) {
                        updatePublishStatus(comment, 0, resp.comment)
                        updateCommentLists(comment)
                        articleHelper?.adModel?.let {
                            BuzzAdServices.getEventReporter().reportComment(it, it.eventTag)
                        }
                        // The feed comment count changes only for top-level comments, not replies.
                        if (replyTarget == null) {
                            RandomIdCache.getById(feedItem?.groupId ?: 0L)?.let { cache ->
                                val newCount = cache.commentNum + 1
                                feedItem?.commentNum = newCount
                                EventBus.getDefault().post(
                                    TimedEvent.CountTimedEvent(
                                        feedItem?.groupId ?: 0L,
                                        feedItem?.itemId ?: 0L,
                                        newCount,
                                        true
                                    )
                                )
                            }
                        }
                        resp.comment?.let {
                            notifyPublishResult(
                                it,
                                replyTarget,
                                EventParams(currentEventHelper(), this@CommentViewModel::class.java.name)
                            )
                        }
                    } else {
                        updatePublishStatus(comment, 2)
                        notifyPublishResult(
                            comment,
                            replyTarget,
                            EventParams(currentEventHelper(), this@CommentViewModel::class.java.name),
                            resp.errorMessage,
                            resp.status
                        )
                    }
                }
                return@launch
            }

            val repostLevel = feedItem?.repostLevel ?: 0
            // Only used to compute the span offsets of the repost chain.
            val builder = StringBuilder(content.text.trim())
            if (replyTarget != null) {
                val target = replyTarget
                builder.append("//@")
                // The mention span starts at builder.length - 1, the '@' just appended, and covers
                // the name plus the '@'. With text "hi", builder is "hi//@" (length 5), so for
                // name "bob" the span is start 4, length 4.
                replyTarget?.userName?.length?.let { length ->
                    RichContent(1, builder.length - 1, length + 1, userId = target?.userId)
                }?.let { richList.add(it) }
                builder.append(target?.userName)
                builder.append(":")
                // Spans of the target's own text are shifted by the builder length after ":", so
                // they point into the appended text.
                target?.richContents?.let { appendRichSpans(builder.length, it, richList) }
                builder.append(target?.text)
            } else {
                // Nothing is appended when feedItem has no commentNum. The "//@author:" prefix is
                // added only for an item that is itself a repost (repostLevel > 0).
                feedItem?.commentNum?.let {
                    if (repostLevel > 0) {
                        builder.append("//@")
                        feedItem?.user?.name?.let { name ->
                            RichContent(1, builder.length - 1, name.length + 1, userId = feedItem?.user?.authorId)
                        }?.let { richList.add(it) }
                        builder.append(feedItem?.user?.name)
                        builder.append(":")
                        feedItem?.richSpan?.links?.let { appendRichSpans(builder.length, it, richList) }
                    }
                    builder.append(feedItem?.title)
                }
            }

            val comment = retryingComment ?: createFakeComment(content)
            val resp = commentService?.repost(
                (feedItem?.repostArticle?.groupId ?: feedItem?.groupId) ?: 0L,
                feedItem?.groupId ?: 0L,
                replyTarget?.id ?: 0L,
                content.text,
                richList,
                feedItem?.itemId ?: 0L
            )?.await()
            if (resp != null) {
                if (resp.isSuccess) {
                    updatePublishStatus(comment, 0, resp.comment)
                    updateCommentLists(comment)
                    EventBus.getDefault().post(CommentPublishedEvent(comment))
                    EventBus.getDefault().post(RepostSuccessEvent())
                    if (replyTarget == null) {
                        RandomIdCache.getById(feedItem?.groupId ?: 0L)?.let { cache ->
                            val newCount = cache.commentNum + 1
                            feedItem?.commentNum = newCount
                            EventBus.getDefault().post(
                                TimedEvent.CountTimedEvent(
                                    feedItem?.groupId ?: 0L,
                                    feedItem?.itemId ?: 0L,
                                    newCount,
                                    true
                                )
                            )
                        }
                    }
                    currentEventHelper()?.let {
                        sendEvent(BuzzStatEvents.RepostCommentSuccess(it), AppInit.sApplication)
                    }
                    resp.comment?.let {
                        notifyPublishResult(
                            it,
                            replyTarget,
                            EventParams(currentEventHelper(), this@CommentViewModel::class.java.name)
                        )
                    }
                } else {
                    updatePublishStatus(comment, 2)
                    notifyPublishResult(
                        comment,
                        replyTarget,
                        currentEventHelper() ?: EventParams(""),
                        resp.errorMessage,
                        resp.status
                    )
                }
            }
        }
    }

    /**
     * Marks the comment as sending and republishes it with the same object, so no second
     * placeholder is inserted. A pubContent that is not a PublishContent leaves it at status 1.
     */
    fun postComment(comment: Comment) {
        updatePublishStatus(comment, 1, null)
        val pubContent = comment.pubContent
        if (pubContent is PublishContent) {
            publishContent(pubContent, comment)
        }
    }

    /**
     * detailEventHelper is used whenever commentDetailLiveData.b() returns non-null.
     */
    private fun currentEventHelper(): EventParams? =
        if (commentDetailLiveData.b() == null) eventHelper else detailEventHelper

    private fun createFakeComment(content: PublishContent): Comment {
        val comment = Comment()
        // Pre-increment gives each placeholder a distinct local id until updatePublishStatus swaps
        // in the server id.
        comment.id = ++Comment.FAKE_COMMENT_ID
        comment.replyToCommentId = replyTarget?.id ?: 0L
        comment.mText = content.text.trim()
        comment.picFilePath = content.image?.path
        comment.userId = SpipeData.instance().userId
        // Falls back to screenName when userName is empty or null.
        comment.mUserName = if (!TextUtils.isEmpty(SpipeData.instance().userName)) {
            SpipeData.instance().userName
        } else {
            SpipeData.instance().screenName
        }
        comment.mUserAvatar = SpipeData.instance().avatarUrl
        comment.mUserAuthInfo = SpipeData.instance().userAuthInfo
        comment.publishStatus = 1
        content.image?.path?.let { path ->
            comment.imageList = mutableListOf(BzImage.create(path, content.image?.isGif ?: false))
        }
        comment.pubContent = content
        // Only top-level placeholders (replyToCommentId 0) go into the list page; the detail page
        // is updated in both cases.
        updateCommentLists(comment, comment.replyToCommentId == 0L)
        return comment
    }

    /**
     * Inserts only when no item has the same id, so a second call for the same comment adds
     * nothing. A null comment is a no-op.
     */
    private fun updateCommentLists(comment: Comment?, fromEdit: Boolean = true) {
        if (comment == null) {
            return
        }

        // Comment list page.
        if (fromEdit) {
            commentListLiveData.b()?.let { commentList ->
                // If not exist, insert it.
                if (!commentList.isEmpty()) {
                    val exist =
                        commentList.data.firstOrNull { it.id == comment.id } ?:
                            commentList.mTopComments?.firstOrNull { it.id == comment.id }
                    if (exist == null) {
                        comment.updateTimes(
                            commentList.updateTime,
                            commentList.updateSeq,
                            commentList.updateMode
                        )
                        // A top comment goes first in mTopComments, or in data when that is null,
                        // and raises the count. A reply only raises reply counts of matching
                        // comments.
                        if (comment.isTopComment) {
                            // Top comments go to the very beginning.
                            if (commentList.mTopComments != null) {
                                commentList.mTopComments.add(0, comment)
                            } else {
                                commentList.data.add(0, comment)
                            }
                            commentList.mCommentCount++
                        } else {
                            CommentUtils.modifyReplyCount(commentList.mTopComments, comment)
                            CommentUtils.modifyReplyCount(commentList.data, comment)
                        }
                    }
                }

                if (comment.replyToCommentId != 0L) {
                    // reply to comment
                    var increase = comment.publishStatus == 1
                    val host = commentList.data.lastOrNull {
                        it.id == comment.replyToCommentId
                    }
                    host?.let {
                        val newHost = Comment(
                            host,
                            replyCount = if (increase) host.replyCount + 1 else host.replyCount
                        )
                        commentList.updateComment(newHost)
                    }
                }

                // Index of the comment in getItems(), or -1 when it is not shown.
                commentList.index = commentList.getItems().indexOfFirst {
                    it is CommentListItem && it.comment.id == comment.id
                }
                commentListLiveData.b(commentList)
            }
        }

        // Comment detail page.
        commentDetailLiveData.b()?.let { commentDetailLite ->
            if (!commentDetailLite.isEmpty()) {
                commentDetailLite.hostComment?.let { hostComment ->
                    // If not exist, insert it.
                    val exist =
                        commentDetailLite.replies.firstOrNull { it.id == comment.id } ?:
                            commentDetailLite.hotReplies.firstOrNull { it.id == comment.id }
                    if (exist == null) {
                        // A direct reply to the host goes first in replies. A deeper reply raises
                        // its parent's count in both lists, since both calls run before `||`.
                        // Either way the host gains one reply.
                        if (comment.replyToCommentId == hostComment.id) {
                            commentDetailLite.replies.add(0, comment)
                            true
                        } else {
                            val hot = CommentUtils.modifyReplyCount(
                                commentDetailLite.hotReplies,
                                comment
                            )
                            val normal = CommentUtils.modifyReplyCount(
                                commentDetailLite.replies,
                                comment
                            )
                            hot || normal
                        }.let {
                            if (it) {
                                commentDetailLite.hostComment = Comment(
                                    hostComment,
                                    replyCount = hostComment.replyCount + 1
                                )
                            }
                        }
                    }
                }
            }

            // The index is recomputed even when the detail data is empty.
            commentDetailLite.index = commentDetailLite.getItems().indexOfFirst {
                it is CommentListItem && it.comment.id == comment.id
            }
            commentDetailLiveData.b(commentDetailLite)
        }
    }

    /**
     * Finds the item by the comment's current id, usually the placeholder id. With a server
     * comment, it copies the id, createTime, images and rich contents so later lookups use the
     * server id.
     */
    private fun updatePublishStatus(comment: Comment, status: Int, newComment: Comment? = null) {
        // Comment list page.
        commentListLiveData.b()?.let { commentList ->
            // Update status.
            var index = commentList.getItems().indexOfFirst {
                it is CommentListItem && it.comment.id == comment.id
            }
            commentList.getItems().safeGet(index)?.let { item ->
                (item as? CommentListItem)?.comment?.publishStatus = status

                // Update id.
                if (newComment != null) {
                    (item as? CommentListItem)?.comment?.id = newComment.id
                    (item as? CommentListItem)?.comment?.createTime = newComment.createTime
                    (item as? CommentListItem)?.comment?.imageList = newComment.imageList
                    (item as? CommentListItem)?.comment?.richContents = newComment.richContents
                }
            }
            // The index is passed even when it is -1.
            listPositionLiveData.b(index)
        }

        // Comment detail page.
        commentDetailLiveData.b()?.let { commentDetail ->
            // Update status.
            var index = -1
            for ((i, item) in commentDetail.getItems().withIndex()) {
                if (item is CommentListItem && item.comment.id == comment.id) {
                    index = i
                    break
                }
            }
            commentDetail.getItems().safeGet(index)?.let { item ->
                (item as? CommentListItem)?.comment?.publishStatus = status

                // Update id.
                if (newComment != null) {
                    (item as? CommentListItem)?.comment?.id = newComment.id
                    (item as? CommentListItem)?.comment?.createTime = newComment.createTime
                    (item as? CommentListItem)?.comment?.imageList = newComment.imageList
                    (item as? CommentListItem)?.comment?.richContents = newComment.richContents
                }
            }
            detailPositionLiveData.b(index)
        }
    }

    /**
     * Shifts each span by offset. Types 1, 2 and 3 map to mention, forum and link content; any
     * other type is dropped.
     */
    private fun appendRichSpans(offset: Int, items: List<RichSpan.RichSpanItem>, richList: ArrayList<RichContent>) {
        for (item in items) {
            val richContent = if (item.type == 1) {
                RichContent(1, offset + item.start, item.length, userId = item.mentionUserId)
            } else if (item.type == 2) {
                RichContent(2, offset + item.start, item.length, item.forumId)
            } else if (item.type == 3) {
                val urlPreview = item.urlPreview?.let { preview ->
                    val thumb = preview.thumb?.width?.let { width ->
                        preview.thumb?.uri?.let { uri ->
                            preview.thumb?.height?.let { height -> UgcThumb(width, uri, height) }
                        }
                    }
                    UgcUrlPreview(preview.url, preview.title, thumb)
                }
                RichContent(3, offset + item.start, item.length, urlPreview = urlPreview)
            } else {
                null
            }
            if (richContent != null) {
                richList.add(richContent)
            }
        }
    }

    private fun notifyPublishResult(
        comment: Comment,
        replyTarget: Comment?,
        eventHelper: EventParams,
        error: String? = null,
        status: String? = null
    ) {
        // A null error means success. Emoji detection runs on both paths before the event is
        // reported.
        if (error == null) {
            comment.hasEmoji = ServiceRegistry.get(PublishService::class.java).containsEmoji(comment.text)
            CommentPublishSuccessEvent(comment, replyTarget, eventHelper).report()
            return
        }
        // The toast depends on the server status first, then on network availability.
        if ("status_1" == status) {
            ToastUtils.show(R.string.kk, 1)
        } else if (NetworkUtils.isNetworkAvailable(AppInit.sApplication)) {
            ToastUtils.show(R.string.kl, 1)
        } else {
            ToastUtils.show(R.string.al0, 0)
        }
        comment.hasEmoji = ServiceRegistry.get(PublishService::class.java).containsEmoji(comment.text)
        CommentPublishFailEvent(comment, replyTarget, eventHelper, error, status ?: "").report()
    }

    /**
     * Looks up forum ids only for ranges whose id is zero or negative. Only type 0 names starting
     * with '#' are searched; every other range counts as resolved.
     */
    private suspend fun resolveRichRangeIds(richRange: List<MentionSpanRange>): Boolean {
        val jobs = ArrayList<Deferred<Boolean>>()
        for (richContent in richRange) {
            if (richContent.id <= 0L) {
                // All lookups start before any is awaited, so they run concurrently.
                jobs.add(GlobalScope.async(ThreadPools.commonDispatcher) {
                    if (richContent.type != 0 || !richContent.name.startsWith('#')) {
                        return@async true
                    }
                    val name = richContent.name ?: return@async true
                    val result = commentService?.searchForum(name, "")?.await()
                    var found = false
                    if (result != null && result.success) {
                        // The found forum id is written back into the range, which the span loop
                        // in publishContent then reads.
                        richContent.id = result.forumId
                        found = true
                    }
                    found
                })
            }
        }
        // Jobs are awaited in list order. The first failed lookup makes the whole result false,
        // and so does a null commentService, since result is then null.
        for (job in jobs) {
            if (!job.await()) {
                return false
            }
        }
        return true
    }
}

/*
 * Holds the comment list and comment detail responses of one article as LiveData, and drives
 * loading, deleting and publishing comments through a CommentRemoteDataSource. The host binds the
 * article with bind and the ad carrier with unbind, and assigns commentService; every remote call
 * here is made through it with a safe call. Publishing first inserts a locally built placeholder
 * comment into whichever responses are loaded. It then sends the comment as a plain comment or as
 * a repost, and on the result rewrites the placeholder's status and id in place and posts the
 * changed row position. Removals and successful top-level comments also adjust the article's
 * cached comment count and broadcast the new count over EventBus.
 */
package com.ss.android.buzz.comment.framework

import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.article.ad.AdCarrier
import com.ss.android.application.article.buzzad.BuzzAdServices
import com.ss.android.application.article.comment.CommentDeleteHelper
import com.ss.android.application.services.SpipeItemActionListener
import com.ss.android.application.services.ItemFactory
import com.ss.android.article.ugc.bean.PureRichContent
import com.ss.android.article.ugc.bean.ShareLink
import com.ss.android.article.ugc.bean.UgcImageInfo
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.RichSpan
import com.ss.android.buzz.comment.CommentController
import com.ss.android.buzz.comment.base.Comment
import com.ss.android.buzz.comment.base.modifyReplyCount
import com.ss.android.buzz.comment.base.removeComment
import com.ss.android.buzz.comment.detail.CommentDetailResp
import com.ss.android.buzz.comment.list.CommentListItem
import com.ss.android.buzz.comment.list.response.CommentListResp
import com.ss.android.buzz.comment.listener.CommentAddedEvent
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.eventbus.TimedEvent
import com.ss.android.buzz.repost.RepostHelper
import com.ss.android.buzz.util.RandomIdCache
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.publishservice.PublishContent
import com.ss.android.publishservice.PublishService
import com.ss.android.uilib.edittext.mention.MentionSpanRange
import com.ss.android.uilib.toast.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class CommentViewModel : ViewModel(), CommentController {
    /**
     * Created once per view model from the first ItemFactory found in ServiceRegistry, using the
     * application context.
     */
    val accountService: SpipeItemActionListener =
        ServiceRegistry.getFirst(ItemFactory::class.java).create(FrameworkGlobals.application)
    /**
     * While this is null, loadList and loadDetail post null, and publishContent gets no response.
     * Ranges starting with '#' that lack an id also make resolveRichRangeIds return false, so
     * nothing is published.
     */
    var commentService: CommentRemoteDataSource? = null

    /**
     * Supplies groupId, itemId and mediaId for every request, each falling back to 0 when no
     * article is bound; its commentNum is rewritten when counts change.
     */
    var feedItem: BuzzArticle? = null
    var articleHelper: AdCarrier? = null
    /**
     * currentEventHelper uses this one while no detail response is loaded; refresh clears it.
     */
    var eventHelper: EventParams? = null
    /**
     * Used for publish events instead of eventHelper whenever commentDetailLiveData holds a value.
     */
    var detailEventHelper: EventParams? = null

    /**
     * Holds the accumulated list response. loadList hands the current value back to the service
     * with its next cursor, and publishing and removal mutate this same object in place before
     * re-posting it.
     */
    val commentListLiveData = MutableLiveData<CommentListResp?>()
    /**
     * Receives the list item index whose publish status updatePublishStatus last changed, or -1
     * when no item matched.
     */
    val listPositionLiveData = MutableLiveData<Int?>()

    val commentDetailLiveData = MutableLiveData<CommentDetailResp?>()
    /**
     * Receives the detail item index whose publish status updatePublishStatus last changed, or -1
     * when no item matched.
     */
    val detailPositionLiveData = MutableLiveData<Int?>()

    /**
     * Only a BuzzArticle is kept; any other argument, or null, clears the bound article.
     */
    override fun bind(param: Any?) {
        feedItem = param as? BuzzArticle
    }

    /**
     * Clearing the list value makes the next loadList start at cursor 0 with no previous response
     * to build on; it also drops the list event params.
     */
    override fun refresh() {
        commentListLiveData.value = null
        eventHelper = null
    }

    /**
     * Stores the ad carrier whose carrier is reported to the ad service after a successful plain
     * comment; any other argument clears it.
     */
    override fun unbind(param: Any?) {
        articleHelper = param as? AdCarrier
    }

    /**
     * Passed unchanged to fetchCommentList as an extra cursor argument; this class never reassigns
     * it from -1.
     */
    var listCursor: Long = -1L

    /**
     * Load comment list.
     */
    fun loadList() {
        // Runs in a new scope on the shared common dispatcher, which is why the result is
        // delivered with postValue rather than setValue.
        CoroutineScope(ThreadPools.commonDispatcher).launch {
            val liveData = commentListLiveData
            // Requests 20 comments starting at the previous response's next cursor, 0 on the first
            // load, and posts whatever the service returns, including null.
            liveData.postValue(
                commentService?.fetchCommentList(
                    feedItem?.groupId ?: 0L,
                    feedItem?.itemId ?: 0L,
                    20,
                    commentListLiveData.value?.mNextCursor ?: 0,
                    feedItem?.mediaId ?: 0L,
                    listCursor,
                    commentListLiveData.value
                )
            )
        }
    }

    /**
     * When non-null, new comments are published as replies to it and removeComment also updates
     * the detail page. When null, a successful publish raises the article's comment count.
     */
    var replyTarget: Comment? = null
    /** The comment the user last chose to report. */
    var reportedComment: Comment? = null
    var pendingComment: Comment? = null

    /**
     * Passed unchanged to fetchCommentDetail as an extra cursor argument; this class never
     * reassigns it from -1.
     */
    var detailCursor: Long = -1L

    /**
     * Load comment detail.
     */
    fun loadDetail(comment: Comment) {
        // Same pattern as loadList: the current detail response and its next cursor, 0 when none
        // is loaded, go back to the service, and the result is posted from the common dispatcher.
        CoroutineScope(ThreadPools.commonDispatcher).launch {
            val liveData = commentDetailLiveData
            liveData.postValue(
                commentService?.fetchCommentDetail(
                    feedItem?.groupId ?: 0L,
                    comment,
                    feedItem?.mediaId ?: 0L,
                    feedItem?.itemId ?: 0L,
                    commentDetailLiveData.value?.mNextCursor ?: 0,
                    detailCursor,
                    commentDetailLiveData.value
                )
            )
        }
    }

    /**
     * Removes a comment from whichever loaded responses contain it, records the deletion with
     * CommentDeleteHelper, lowers counts for root comments and reports one DeleteCommentEvent.
     * Both LiveData values are reassigned with setValue, so this must be called on the main
     * thread.
     */
    fun removeComment(comment: Comment, eventHelper: EventParams) {
        // Comment list page.
        val commentList = commentListLiveData.value
        if (commentList != null) {
            // The non-short-circuit `or` makes the removal run on both data and mTopComments.
            // mCommentCount drops only when a root comment was actually found in one of them.
            if (!commentList.isEmptyInstance() &&
                (removeComment(commentList.data as MutableList<Comment>, comment) or
                    removeComment(commentList.mTopComments as MutableList<Comment>, comment)) &&
                comment.isRootComment()
            ) {
                commentList.mCommentCount--
            }

            // The deletion is recorded even when the comment was not found in the loaded list.
            CommentDeleteHelper.getInstance(FrameworkGlobals.application)
                .deleteComment(comment.id)

            // For a root comment, the new article count is derived from the cached commentNum. For
            // example, a cache holding 12 gives 11, which is stored on the feed item and
            // broadcast; nothing happens when the cache has no entry for the group.
            if (commentList != CommentListResp.EMPTY && comment.isRootComment()) {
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
            DeleteCommentEvent(comment, eventHelper).report()
            commentListLiveData.value = commentList
        }

        // The detail page is only touched while a reply target is set; without one, the method
        // stops after the list update.
        if (replyTarget == null) return

        // Comment detail page.
        commentDetailLiveData.value?.let { detailData ->
            if (!detailData.isEmpty()) {
                val hostComment = detailData.hostComment
                if (hostComment != null) {
                    // Remove the host comment
                    if (comment.id == hostComment.id) {
                        // Deleting the host comment empties the whole detail view, including both
                        // reply lists.
                        detailData.hostComment = null
                        (detailData.replies as MutableList<Comment>).clear()
                        (detailData.hotReplies as MutableList<Comment>).clear()
                    } else {
                        // Both reply lists are searched, and the host's count changes only if one
                        // of them held the comment.
                        val deleted = removeComment(detailData.replies as MutableList<Comment>, comment) or
                            removeComment(detailData.hotReplies as MutableList<Comment>, comment)
                        if (deleted) {
                            // The host is replaced with a copy whose replyCount is one lower, for
                            // example 5 becomes 4, rather than being mutated.
                            detailData.hostComment = Comment(
                                hostComment,
                                replyCount = hostComment.replyCount - 1
                            )
                        }
                    }
                }
            }

            // The deletion record, count broadcast and event in this branch run only when no list
            // response is loaded, so each happens once per removal.
            if (commentList == null) {
                CommentDeleteHelper.getInstance(FrameworkGlobals.application)
                    .deleteComment(comment.id)
            }

            // Unlike the list branch, this broadcast leaves feedItem.commentNum unchanged.
            if (commentList == null && detailData != CommentDetailResp.EMPTY && comment.isRootComment()) {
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
            if (commentList == null) DeleteCommentEvent(comment, eventHelper).report()
            commentDetailLiveData.value = detailData
        }
    }

    /**
     * Publishes new text, or resends a failed comment when retryingComment is given. It posts a
     * normal comment, or a repost when content.repost is set, and the whole flow runs on the
     * common dispatcher.
     */
    fun publishContent(content: PublishContent, retryingComment: Comment?) {
        // These range objects are mutated by resolveRichRangeIds, which fills in missing ids
        // before the offsets below are built.
        val richRange = content.spanRanges ?: emptyList()
        val richList = ArrayList<PureRichContent>()
        CoroutineScope(ThreadPools.commonDispatcher).launch {
            // Publishing stops silently, before any placeholder is created, if any awaited id
            // request failed.
            if (!resolveRichRangeIds(richRange)) {
                return@launch
            }
            // Number of leading whitespace characters removed by trim().
            val trimmedCount = content.text.length - content.text.trimStart().length
            // Range offsets refer to the untrimmed text, so each start is shifted back by the
            // removed leading whitespace. For example, with text "  hi @bob" and a range from 5 to
            // 9, trimmedCount is 2 and the span starts at 3 with length 4.
            for (range in richRange) {
                // A kind 0 range becomes a type 1 span with the mention user id when its name
                // starts with "@", or a type 2 span with the id when it starts with "#"; otherwise
                // it is dropped. Every other kind becomes a type 3 span.
                if (range.kind == 0) {
                    if (range.name.startsWith("@")) {
                        richList.add(
                            PureRichContent(1, range.from - trimmedCount, range.to - range.from, mention_user_id = range.id)
                        )
                        continue
                    }
                    if (range.name.startsWith("#")) {
                        richList.add(
                            PureRichContent(2, range.from - trimmedCount, range.to - range.from, range.id)
                        )
                    }
                    continue
                }
                richList.add(PureRichContent(3, range.from - trimmedCount, range.to - range.from, range.id, null))
            }

            if (!content.repost) {
                // A retry reuses the existing placeholder; otherwise createFakeComment builds one
                // and inserts it into the loaded lists before the request goes out.
                val comment = retryingComment ?: createFakeComment(content)
                // Sends the trimmed text, the attached image path if any, the collected spans and
                // the current replyTarget.
                val resp = commentService?.publishComment(
                    content.imageAttachment?.filePath,
                    feedItem?.groupId ?: 0L,
                    feedItem?.itemId ?: 0L,
                    richList,
                    content.text.trim(),
                    replyTarget
                )
                // A null response leaves the placeholder in its sending status, with no toast and
                // no event.
                if (resp != null) {
                    if (resp.isSuccess()) {
                        // updatePublishStatus finds items by the placeholder's id and then
                        // overwrites id, create time, images and spans on those items with the
                        // server's values. updateCommentLists then inserts the placeholder if it
                        // is missing and recomputes the stored index.
                        updatePublishStatus(comment, 0, resp.comment)
                        updateCommentLists(comment)
                        // The ad service is notified only when an ad carrier was set through
                        // unbind.
                        articleHelper?.carrier?.let {
                            BuzzAdServices.getSecondaryService().onAdAction(it, "comment", "comment", null)
                        }
                        // Only top-level comments raise the article's count. For example, a cached
                        // count of 12 becomes 13 on the feed item and in the broadcast.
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
                        // The success event uses the server's comment; when the response carries
                        // none, no event is reported.
                        resp.comment?.let {
                            notifyPublishResult(
                                it,
                                replyTarget,
                                EventParams(currentEventHelper(), this@CommentViewModel::class.java.name)
                            )
                        }
                    } else {
                        // On failure the placeholder is marked with status 2 and keeps its
                        // pubContent, which postComment can send again. The toast and failure
                        // event use the server's error message and status key.
                        updatePublishStatus(comment, 2)
                        notifyPublishResult(
                            comment,
                            replyTarget,
                            EventParams(currentEventHelper(), this@CommentViewModel::class.java.name),
                            resp.errorMessage(),
                            resp.statusKey()
                        )
                    }
                }
                return@launch
            }

            // Repost path: richList gains spans for the quoted chain. Their offsets are measured
            // against a copy of the text that is extended with the quoted author and content.
            val repostLevel = feedItem?.repostLevel ?: 0
            // Only used to compute the span offsets of the repost chain.
            val builder = StringBuilder(content.text.trim())
            if (replyTarget != null) {
                val target = replyTarget
                // With a reply target, the chain is "//@name:" followed by the target's text, and
                // the mention span starts at the "@". For example, trimmed text "ok" gives "ok//@"
                // of length 5, so the span starts at 4 and covers the "@" plus the name.
                builder.append("//@")
                replyTarget?.userName?.length?.let { length ->
                    PureRichContent(1, builder.length - 1, length + 1, mention_user_id = target?.userId)
                }?.let { richList.add(it) }
                builder.append(target?.userName)
                builder.append(":")
                // The target's own spans are shifted by the builder length right after the colon,
                // where its text begins.
                target?.richContents?.let { appendRichSpans(builder.length, it, richList) }
                builder.append(target?.text)
            } else {
                // Without a target, the article is quoted instead. The author prefix and its spans
                // are added only when repostLevel is above 0, and nothing is appended if
                // commentNum is null.
                feedItem?.commentNum?.let {
                    if (repostLevel > 0) {
                        builder.append("//@")
                        feedItem?.user?.name?.let { name ->
                            PureRichContent(1, builder.length - 1, name.length + 1, mention_user_id = feedItem?.user?.authorId)
                        }?.let { richList.add(it) }
                        builder.append(feedItem?.user?.name)
                        builder.append(":")
                        feedItem?.richSpan?.links?.let { appendRichSpans(builder.length, it, richList) }
                    }
                    builder.append(feedItem?.title)
                }
            }

            val comment = retryingComment ?: createFakeComment(content)
            // The first id is the reposted article's group id when present, else the article's
            // own; the reply id is 0 when there is no target.
            val resp = commentService?.repostComment(
                (feedItem?.repostArticle?.groupId ?: feedItem?.groupId) ?: 0L,
                feedItem?.groupId ?: 0L,
                replyTarget?.id ?: 0L,
                content.text.trim(),
                richList,
                feedItem?.itemId ?: 0L
            )
            if (resp != null) {
                if (resp.isSuccess()) {
                    updatePublishStatus(comment, 0, resp.comment)
                    updateCommentLists(comment)
                    // Unlike the plain path, a successful repost also broadcasts CommentAddedEvent
                    // and a RepostHelper and sends the repost stat event, but does not notify the
                    // ad service.
                    EventBus.getDefault().post(CommentAddedEvent(comment))
                    EventBus.getDefault().post(RepostHelper())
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
                        sendEvent(BuzzStatEvents.RtCommentRepost(it))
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
                    // The failure event falls back to an empty EventParams when no helper is set.
                    notifyPublishResult(
                        comment,
                        replyTarget,
                        currentEventHelper() ?: EventParams(""),
                        resp.errorMessage(),
                        resp.statusKey()
                    )
                }
            }
        }
    }

    /**
     * Marks the comment as sending in the loaded lists and republishes its stored PublishContent.
     * A comment without one only gets the status change.
     */
    fun postComment(comment: Comment) {
        updatePublishStatus(comment, 1, null)
        val pubContent = comment.pubContent
        if (pubContent is PublishContent) {
            publishContent(pubContent, comment)
        }
    }

    /**
     * detailEventHelper is used whenever commentDetailLiveData.value returns non-null.
     */
    private fun currentEventHelper(): EventParams? =
        if (commentDetailLiveData.value == null) eventHelper else detailEventHelper

    /**
     * Builds a local placeholder from the signed-in user's session data. Its id comes from the
     * shared FAKE_COMMENT_ID counter, incremented before use, so successive placeholders get
     * different ids.
     */
    private fun createFakeComment(content: PublishContent): Comment {
        val comment = Comment()
        comment.id = ++Comment.FAKE_COMMENT_ID
        comment.replyToCommentId = replyTarget?.id ?: 0L
        comment.text = content.text.trim()
        comment.picFilePath = content.imageAttachment?.filePath
        comment.userId = UserSessionManager.getInstance().userId
        // Falls back to the screen name when the session user name is null or empty.
        comment.userName = if (!TextUtils.isEmpty(UserSessionManager.getInstance().userName)) {
            UserSessionManager.getInstance().userName
        } else {
            UserSessionManager.getInstance().screenName
        }
        comment.avatarUrl = UserSessionManager.getInstance().avatarUrl
        comment.userAuthInfo = UserSessionManager.getInstance().userAuthInfo
        comment.publishStatus = 1
        content.imageAttachment?.filePath?.let { path ->
            comment.imageList = mutableListOf(BzImage.fromLocalUrl(path, content.imageAttachment?.isGif ?: false))
        }
        comment.pubContent = content
        // The placeholder reaches the list page only as a top-level comment; a reply is added to
        // the detail page alone.
        updateCommentLists(comment, comment.replyToCommentId == 0L)
        return comment
    }

    /**
     * Inserts a comment into the loaded list and detail responses if it is not already there,
     * adjusts reply counts, stores its position in index and posts both values. Passing fromEdit
     * as false skips the list page.
     */
    private fun updateCommentLists(comment: Comment?, fromEdit: Boolean = true) {
        if (comment == null) {
            return
        }

        // Comment list page.
        if (fromEdit) {
            commentListLiveData.value?.let { commentList ->
                // If not exist, insert it.
                if (!commentList.isEmptyInstance()) {
                    // Looks in data and then in the top comments by id, so calling again with a
                    // comment already present does not duplicate it.
                    val exist =
                        commentList.data.firstOrNull { it.id == comment.id } ?:
                            commentList.mTopComments?.firstOrNull { it.id == comment.id }
                    if (exist == null) {
                        // The new comment takes the list's update time, sequence and mode.
                        comment.setUpdateInfo(
                            commentList.updateTime,
                            commentList.updateSeq,
                            commentList.updateMode
                        )
                        // A root comment goes first in mTopComments when that list exists, else
                        // first in data, and raises mCommentCount by one. A reply only adjusts
                        // reply counts through modifyReplyCount on both lists.
                        if (comment.isRootComment()) {
                            // Top comments go to the very beginning.
                            if (commentList.mTopComments != null) {
                                (commentList.mTopComments as MutableList<Comment>).add(0, comment)
                            } else {
                                (commentList.data as MutableList<Comment>).add(0, comment)
                            }
                            commentList.mCommentCount++
                        } else {
                            modifyReplyCount(commentList.mTopComments as MutableList<Comment>, comment)
                            modifyReplyCount(commentList.data as MutableList<Comment>, comment)
                        }
                    }
                }

                // For replies, the last item in data whose id equals replyToCommentId is replaced
                // via updateComment. The copy's replyCount rises by one when publishStatus is 1
                // and stays the same otherwise.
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

                // index is -1 when no CommentListItem holds this comment's id.
                commentList.index = commentList.items.indexOfFirst {
                    it is CommentListItem && it.comment.id == comment.id
                }
                // postValue is used because publishContent calls this from the common dispatcher.
                commentListLiveData.postValue(commentList)
            }
        }

        // Comment detail page.
        commentDetailLiveData.value?.let { commentDetailLite ->
            if (!commentDetailLite.isEmpty()) {
                // Only a loaded detail with a host comment is changed. A reply straight to the
                // host goes to the top of replies, while a nested reply only bumps counts via
                // modifyReplyCount on both reply lists. Either case, when it applies, gives the
                // host a copy with replyCount plus one.
                commentDetailLite.hostComment?.let { hostComment ->
                    // If not exist, insert it.
                    val exist =
                        commentDetailLite.replies.firstOrNull { it.id == comment.id } ?:
                            commentDetailLite.hotReplies.firstOrNull { it.id == comment.id }
                    if (exist == null) {
                        if (comment.replyToCommentId == hostComment.id) {
                            (commentDetailLite.replies as MutableList<Comment>).add(0, comment)
                            true
                        } else {
                            val hot = modifyReplyCount(
                                commentDetailLite.hotReplies as MutableList<Comment>,
                                comment
                            )
                            val normal = modifyReplyCount(
                                commentDetailLite.replies as MutableList<Comment>,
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

            // The detail index is recomputed and posted even when the detail is empty or has no
            // host.
            commentDetailLite.index = commentDetailLite.getItems().indexOfFirst {
                it is CommentListItem && it.comment.id == comment.id
            }
            commentDetailLiveData.postValue(commentDetailLite)
        }
    }

    /**
     * Finds the list item and the detail item holding a comment with this id and sets its
     * publishStatus. When a server comment is given, it also copies the id, create time, images
     * and spans onto that item. The found index, or -1, goes to the matching position LiveData.
     */
    private fun updatePublishStatus(comment: Comment, status: Int, newComment: Comment? = null) {
        // Comment list page.
        commentListLiveData.value?.let { commentList ->
            // Update status.
            var index = commentList.items.indexOfFirst {
                it is CommentListItem && it.comment.id == comment.id
            }
            commentList.items.getOrNull(index)?.let { item ->
                (item as? CommentListItem)?.comment?.publishStatus = status

                // Update id.
                if (newComment != null) {
                    (item as? CommentListItem)?.comment?.id = newComment.id
                    (item as? CommentListItem)?.comment?.createTime = newComment.createTime
                    (item as? CommentListItem)?.comment?.imageList = newComment.imageList
                    (item as? CommentListItem)?.comment?.richContents = newComment.richContents
                }
            }
            listPositionLiveData.postValue(index)
        }

        // Comment detail page.
        commentDetailLiveData.value?.let { commentDetail ->
            // Update status.
            var index = -1
            for ((i, item) in commentDetail.getItems().withIndex()) {
                if (item is CommentListItem && item.comment.id == comment.id) {
                    index = i
                    break
                }
            }
            commentDetail.getItems().getOrNull(index)?.let { item ->
                (item as? CommentListItem)?.comment?.publishStatus = status

                // Update id.
                if (newComment != null) {
                    (item as? CommentListItem)?.comment?.id = newComment.id
                    (item as? CommentListItem)?.comment?.createTime = newComment.createTime
                    (item as? CommentListItem)?.comment?.imageList = newComment.imageList
                    (item as? CommentListItem)?.comment?.richContents = newComment.richContents
                }
            }
            detailPositionLiveData.postValue(index)
        }
    }

    /**
     * Converts quoted spans into PureRichContent shifted by offset, so an item starting at 2 with
     * offset 10 starts at 12. Type 1 keeps the mention user id, type 2 the forum id, and type 3
     * builds a ShareLink from its url preview; other types are skipped.
     */
    private fun appendRichSpans(offset: Int, items: List<RichSpan.RichSpanItem>, richList: ArrayList<PureRichContent>) {
        for (item in items) {
            val richContent = if (item.type == 1) {
                PureRichContent(1, offset + item.start, item.length, mention_user_id = item.mentionUserId)
            } else if (item.type == 2) {
                PureRichContent(2, offset + item.start, item.length, item.forumId)
            } else if (item.type == 3) {
                // The thumbnail is kept only when width, uri and height are all present. A missing
                // preview leaves the link null.
                val urlPreview = item.urlPreview?.let { preview ->
                    val thumb = preview.thumb?.width?.let { width ->
                        preview.thumb?.uri?.let { uri ->
                            preview.thumb?.height?.let { height -> UgcImageInfo(width, uri, height) }
                        }
                    }
                    ShareLink(preview.url, preview.title, thumb)
                }
                PureRichContent(3, offset + item.start, item.length, urlPreviewInfoInPost = urlPreview)
            } else {
                null
            }
            if (richContent != null) {
                richList.add(richContent)
            }
        }
    }

    /**
     * A null error means success and only reports PostCommentEvent. Otherwise it picks one of
     * three toasts, checking the "status_1" key first and then network availability, and reports
     * PostCommentFailEvent with an empty status when none is given. Both paths set hasEmoji from
     * the text, treating a null text as empty.
     */
    private fun notifyPublishResult(
        comment: Comment,
        replyTarget: Comment?,
        eventHelper: EventParams,
        error: String? = null,
        status: String? = null
    ) {
        if (error == null) {
            comment.hasEmoji = ServiceRegistry.getFirst(PublishService::class.java).isEmoji(comment.text ?: "")
            PostCommentEvent(comment, replyTarget, eventHelper).report()
            return
        }
        if ("status_1" == status) {
            ToastUtils.showTextRes(R.string.kk, Toast.LENGTH_LONG)
        } else if (NetworkUtils.isNetworkAvailable(FrameworkGlobals.application)) {
            ToastUtils.showTextRes(R.string.kl, Toast.LENGTH_LONG)
        } else {
            ToastUtils.showTextRes(R.string.al0, Toast.LENGTH_SHORT)
        }
        comment.hasEmoji = ServiceRegistry.getFirst(PublishService::class.java).isEmoji(comment.text ?: "")
        PostCommentFailEvent(comment, replyTarget, eventHelper, error, status ?: "").report()
    }

    /**
     * Requests, via postForum, an id for each range whose id is 0 or below and whose kind is 0
     * with a name starting with '#'. The requests run concurrently, and each returned forumId is
     * written into its range; other ranges without an id count as resolved. Returns true for an
     * empty list.
     */
    private suspend fun resolveRichRangeIds(richRange: List<MentionSpanRange>): Boolean {
        val jobs = ArrayList<Deferred<Boolean>>()
        for (richContent in richRange) {
            if (richContent.id <= 0L) {
                jobs.add(GlobalScope.async(ThreadPools.commonDispatcher) {
                    if (richContent.kind != 0 || !richContent.name.startsWith('#')) {
                        return@async true
                    }
                    val name = richContent.name ?: return@async true
                    val result = commentService?.postForum(name, "")
                    var found = false
                    if (result != null && result.success) {
                        richContent.id = result.forumId
                        found = true
                    }
                    found
                })
            }
        }
        // Jobs are awaited in list order, and the first failed or unsuccessful request ends the
        // wait with false.
        for (job in jobs) {
            if (!job.await()) {
                return false
            }
        }
        return true
    }
}

/*
 * Holds one page of a comment-detail response and turns it into the rows a comment list shows: the
 * host comment, its article, digg users, hot replies, replies and cursors. On construction,
 * article ids are pushed down to the host comment and its replies, and the logged-in user's own
 * digg is reconciled with diggUsers and diggCount. merge appends a later page whose thisCursor
 * must equal this page's mNextCursor. Apart from EMPTY, which it returns unchanged, merge builds a
 * new response rather than changing this one. EMPTY is a shared sentinel compared by identity, and
 * building rows, syncing diggs and setting article info all return early on it.
 */
package com.ss.android.buzz.comment.detail

import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.account.AccountService
import com.ss.android.buzz.comment.base.Comment
import com.ss.android.buzz.comment.list.CommentListCommentItem
import com.ss.android.buzz.comment.list.CommentListFooterErrorItem
import com.ss.android.buzz.comment.list.CommentListLoadingItem
import com.ss.android.buzz.comment.list.CommentListMainCommentItem
import com.ss.android.buzz.comment.list.CommentListPresenter
import com.ss.android.buzz.comment.list.CommentListWriteItem
import com.ss.android.buzz.comment.list.ListItem
import com.ss.android.buzz.comment.list.NoMoreItem
import com.ss.android.buzz.comment.list.RepliesHeader
import com.ss.android.buzz.comment.model.DiggUser

/**
 * comment detail response.
 */
data class CommentDetailResp(
    @SerializedName("comment") var hostComment: Comment? = null,
    @SerializedName("article") val article: Article? = null,
    var thisCursor: Int = 0,
    @SerializedName("reply_cursor") var mNextCursor: Int = 0,
    @SerializedName("digg_count") var diggCount: Int = 0,
    @SerializedName("diggs") val diggUsers: MutableList<DiggUser> = arrayListOf(),
    @SerializedName("hot_reply") val hotReplies: List<Comment> = arrayListOf(),
    @SerializedName("reply") val replies: List<Comment> = arrayListOf(),
    @SerializedName("reply_has_more") val hasMore: Boolean = true,
    @SerializedName("can_delete_comments") var canDeleteComments: Int = 0,
    val exception: Exception? = null
) {

    var cursorState: Int = -1
    /** Where the comment last posted or changed stands among the items, -1 when it is not shown. */
    var index: Int = -1
    /**
     * Article ids last applied by setArticleInfo; a later call with the same three values is
     * skipped.
     */
    var groupId: Long = 0L
    var itemId: Long = 0L
    var aggrType: Int = 0

    init {
        article?.let {
            // Runs for every construction, including before the secondary constructor's body, so a
            // response parsed with an article starts with its ids already on every comment.
            setArticleInfo(it.groupId, it.itemId, it.aggrType)
        }
        // Runs after the article ids are applied; it reads only digg state, so the order only
        // matters for keeping all comment fixes inside init.
        syncSelfDigg()
    }

    // Copies the given response, overriding the passed values, and applies the article info.
    constructor(
        resp: CommentDetailResp,
        hostComment: Comment? = resp.hostComment,
        article: Article? = resp.article,
        thisCursor: Int = resp.thisCursor,
        mNextCursor: Int = resp.mNextCursor,
        diggCount: Int = resp.diggCount,
        diggUsers: MutableList<DiggUser> = resp.diggUsers,
        hotReplies: List<Comment> = resp.hotReplies,
        replies: List<Comment> = resp.replies,
        hasMore: Boolean = resp.hasMore,
        groupId: Long = resp.groupId,
        itemId: Long = resp.itemId,
        aggrType: Int = resp.aggrType,
        canDeleteComments: Int = resp.canDeleteComments,
        exception: Exception? = resp.exception
    ) : this(
        hostComment,
        article,
        thisCursor,
        mNextCursor,
        diggCount,
        diggUsers,
        hotReplies,
        replies,
        hasMore,
        canDeleteComments,
        exception
    ) {
        // Overrides the ids the primary init took from article with the ones held by resp. For
        // example, a response whose article has groupId 5 but was later set to 7 gives a copy that
        // keeps 7.
        setArticleInfo(groupId, itemId, aggrType)
    }

    /**
     * Compares by reference, not with data-class equals, so a fresh CommentDetailResp() with all
     * defaults equals EMPTY but is not empty.
     */
    fun isEmpty() = this === EMPTY

    fun getItems(): MutableList<ListItem> {
        val listItems = buildItems()
        // buildItems gives nothing for EMPTY, so the list still gets one main-comment row, built
        // from a blank Comment when hostComment is null.
        if (listItems.isEmpty()) {
            listItems.addAll(createPlaceholderItems())
        }

        return listItems
    }

    private fun createPlaceholderItems(): List<ListItem> {
        return listOf(CommentListMainCommentItem(hostComment ?: Comment()))
    }

    private fun hasSelfReply(): Boolean {
        // A logged-out user never counts as having replied, so the NoMoreItem footer stays.
        if (!ServiceRegistry.getFirst(AccountService::class.java).isLoggedIn) {
            return false
        }

        val selfUserId = ServiceRegistry.getFirst(AccountService::class.java).userId
        return hotReplies.any { it.userId == selfUserId } ||
                replies.any { it.userId == selfUserId }
    }

    /**
     * Makes diggUsers and diggCount agree with hostComment.isDigged() for the logged-in user. For
     * example, if the comment is digged, self is missing and diggCount is 10, self is put first
     * and the count becomes 11.
     */
    private fun syncSelfDigg() {
        if (isEmpty()) {
            return
        }

        val mainComment = hostComment ?: return
        if (!ServiceRegistry.getFirst(AccountService::class.java).isLoggedIn) {
            return
        }

        if (mainComment.isDigged()) {
            if (diggUsers.none { it.id == ServiceRegistry.getFirst(AccountService::class.java).userId }) {
                // add self digg info
                diggUsers.add(
                    0,
                    DiggUser(
                        ServiceRegistry.getFirst(AccountService::class.java).userId,
                        ServiceRegistry.getFirst(AccountService::class.java).userName,
                        ServiceRegistry.getFirst(AccountService::class.java).avatarUrl,
                        ServiceRegistry.getFirst(AccountService::class.java).userAuthInfo
                    )
                )
                diggCount++
            }
        } else {
            // sync self cancel digg info: remove self from the digg users.
            if (diggUsers.removeAll { it.id == ServiceRegistry.getFirst(AccountService::class.java).userId }) {
                // Lowered once even if removeAll dropped several entries with the user's id.
                diggCount--
            }
        }
    }

    /**
     * Row order is main comment, then a presenter row with the hot replies, then a header row with
     * the replies, then at most one footer; the replies are shown only when hostComment is
     * non-null.
     */
    private fun buildItems(): MutableList<ListItem> {
        if (isEmpty()) {
            return arrayListOf()
        }

        val listItems: MutableList<ListItem> = arrayListOf()

        // 主评论+摘要
        hostComment?.let {
            // Writes the flag onto the shared Comment objects themselves, so responses that hold
            // the same comments see the change.
            it.canDeleteComments = canDeleteComments
            listItems.add(CommentListMainCommentItem(it, diggUsers, article))

            // Hot Presenter & Hot Replies
            if (hotReplies.size > 0) {
                listItems.add(CommentListPresenter())
                hotReplies.forEach { reply ->
                    reply.canDeleteComments = canDeleteComments
                    listItems.add(CommentListCommentItem(reply))
                }
            }

            // All Replies Header & Replies
            if (replies.size > 0) {
                listItems.add(RepliesHeader())
                replies.forEach { reply ->
                    reply.canDeleteComments = canDeleteComments
                    listItems.add(CommentListCommentItem(reply))
                }
            }
        }

        // Footer
        if (exception != null) {
            // 显示错误
            listItems.add(CommentListFooterErrorItem(exception))
        } else if (hasMore) {
            // Loading
            listItems.add(CommentListLoadingItem())
        } else {
            // exception takes priority over hasMore. With no more pages and no replies, a write
            // prompt is shown. With replies, NoMoreItem is shown unless the user has a reply of
            // their own, and then there is no footer.
            if (hotReplies.isEmpty() && replies.isEmpty()) {
                // 写评论承接
                listItems.add(CommentListWriteItem())
            } else {
                if (!hasSelfReply()) {
                    // 没有更多评论
                    listItems.add(NoMoreItem())
                }
            }
        }

        return listItems
    }

    /**
     * 合并来自同一个评论的回复列表
     */
    fun merge(
        increment: CommentDetailResp
    ): CommentDetailResp {
        // guard empty
        if (isEmpty()) {
            // EMPTY is merged into nothing; the same sentinel comes back.
            return this
        }

        // guard cursor match
        if (mNextCursor != increment.thisCursor) {
            // For example, if mNextCursor is 20 and the increment's thisCursor is 10, the result
            // is a copy with hasMore false and an exception, so buildItems shows the error footer
            // instead of loading more.
            return CommentDetailResp(
                this,
                hasMore = false,
                exception = IllegalArgumentException(
                    "cursor not match: next cursor is $mNextCursor but the cursor of increment is ${increment.thisCursor}"
                )
            ).apply {
                // merge articleInfo and return
                setArticleInfo(
                    this@CommentDetailResp.groupId,
                    this@CommentDetailResp.itemId,
                    this@CommentDetailResp.aggrType
                )
            }
        }

        // guard exception
        if (increment.exception != null) {
            // The replies and hasMore of this page are kept; only the increment's error is taken.
            return CommentDetailResp(this, exception = increment.exception)
        }
        // merge articleInfo
        increment.setArticleInfo(groupId, itemId, aggrType)

        val mergedHotReplies = ArrayList(hotReplies)
        // Drops increment replies whose id already appears in this page, but keeps duplicates
        // inside the increment. For example, ids 1,2 merged with 2,3 give 1,2,3.
        mergedHotReplies.addAll(increment.hotReplies.filter { inc -> hotReplies.none { it.id == inc.id } })

        val mergedReplies = ArrayList(replies)
        mergedReplies.addAll(increment.replies.filter { inc -> replies.none { it.id == inc.id } })

        // The increment's host comment, article and non-empty digg users win. The cursor for the
        // next page, diggCount, hasMore and canDeleteComments always come from the increment,
        // while thisCursor stays the first page's.
        val newHostComment = increment.hostComment ?: hostComment
        val newArticle = increment.article ?: article
        val newDiggUsers = increment.diggUsers.ifEmpty { this@CommentDetailResp.diggUsers }

        return CommentDetailResp(
            newHostComment,
            newArticle,
            thisCursor,
            increment.mNextCursor,
            increment.diggCount,
            newDiggUsers,
            mergedHotReplies,
            mergedReplies,
            increment.hasMore,
            increment.canDeleteComments,
            increment.exception
        ).apply {
            // merge articleInfo
            setArticleInfo(
                this@CommentDetailResp.groupId,
                this@CommentDetailResp.itemId,
                this@CommentDetailResp.aggrType
            )
        }
    }

    /**
     * The ids are stored even when hostComment is null, but they reach the comments only through
     * the host. Each reply is also given the host's id.
     */
    fun setArticleInfo(groupId: Long, itemId: Long, aggrType: Int = this.aggrType) {
        if (isEmpty()) {
            return
        }

        if (this.groupId == groupId &&
            this.itemId == itemId &&
            this.aggrType == aggrType
        ) {
            return
        }

        this.groupId = groupId
        this.itemId = itemId
        this.aggrType = aggrType

        val mainComment = hostComment ?: return
        mainComment.setArticleInfo(groupId, itemId, aggrType)
        hotReplies.forEach {
            it.setArticleInfo(groupId, itemId, aggrType, mainComment.id)
        }
        replies.forEach {
            it.setArticleInfo(groupId, itemId, aggrType, mainComment.id)
        }
    }

    /**
     * Gson-mapped article block; its three ids seed setArticleInfo in init.
     */
    data class Article(
        @SerializedName("group_id") var groupId: Long = 0L,
        @SerializedName("item_id") var itemId: Long = 0L,
        @SerializedName("aggr_type") var aggrType: Int = 0,
        @SerializedName("thumbnail") var thumbnail: String? = null,
        @SerializedName("title") var title: String? = null,
        @SerializedName("link") var link: String? = null
    )

    companion object {
        val EMPTY_USER = DiggUser(0, "", "", "")
        /**
         * A var, so isEmpty checks identity against whatever EMPTY holds at the time of the call.
         */
        var EMPTY = CommentDetailResp()
    }
}

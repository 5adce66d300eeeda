/*
 * Binds comment list items to CommentNormalItemVH holders for a multitype list adapter. Each bind
 * passes the item's comment along with the event parameters, the click and ownership callbacks,
 * the impression provider and the expanded flag fixed at construction.
 */
package com.ss.android.buzz.comment.list.view.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.buzz.comment.base.Comment
import com.ss.android.buzz.comment.impression.CommentImpressionProvider
import com.ss.android.buzz.comment.list.CommentListCommentItem
import com.ss.android.framework.statistic.event2.EventParams
import me.drakeet.multitype.ItemViewBinder

class CommentLikesBinder(
    val eventParamHelper: EventParams,
    val itemClick: (Comment) -> Unit,
    val isOwner: (Long) -> Boolean,
    val impressionHelper: CommentImpressionProvider?,
    private var expanded: Boolean = false,
    private val commentId: Long
) : ItemViewBinder<CommentListCommentItem, CommentNormalItemVH>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommentNormalItemVH =
        CommentNormalItemVH(inflater, parent, commentId)

    /**
     * The last argument is whether the signed-in session user passes isOwner, and it is recomputed
     * from the current session on every bind.
     */
    override fun onBindViewHolder(holder: CommentNormalItemVH, item: CommentListCommentItem) {
        val session = UserSessionManager.getInstance()
        holder.bind(
            item.comment,
            eventParamHelper,
            itemClick,
            isOwner,
            impressionHelper,
            expanded,
            isOwner(session.userId)
        )
    }
}

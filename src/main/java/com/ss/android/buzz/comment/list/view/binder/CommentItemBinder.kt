/*
 * Binds main comment list items to a CommentLikesViewHolder for a multitype adapter. ownerId
 * reaches the holder once, when it is created. The event params, click callbacks, owner check and
 * the tracker, which may be null, are handed over on every bind, so a recycled holder always gets
 * this binder's values.
 */
package com.ss.android.buzz.comment.list.view.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.comment.base.Comment
import com.ss.android.buzz.comment.impression.CommentDetailImpression
import com.ss.android.buzz.comment.list.CommentListMainCommentItem
import com.ss.android.framework.statistic.event2.EventParams

class CommentItemBinder(
    private val eventParamHelper: EventParams,
    private val itemClick: (Comment) -> Unit,
    private val isOwner: (Long) -> Boolean,
    private val onClickLikedUsers: (Comment) -> Unit,
    private val impressionTracker: CommentDetailImpression?,
    private val ownerId: Long
) : me.drakeet.multitype.ItemViewBinder<CommentListMainCommentItem, CommentLikesViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommentLikesViewHolder {
        // Inflated against parent but not attached; RecyclerView attaches the view itself.
        val itemView = inflater.inflate(R.layout.uv, parent, false)
        return CommentLikesViewHolder(itemView, ownerId)
    }

    override fun onBindViewHolder(holder: CommentLikesViewHolder, item: CommentListMainCommentItem) {
        holder.bind(item, eventParamHelper, itemClick, isOwner, onClickLikedUsers, impressionTracker)
    }
}

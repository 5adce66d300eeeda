/*
 * Binds the action row under a comment: relative creation time, a reply count label and the
 * visibility of the delete control. Views are looked up once from root and may all be null.
 * Callers wire the reply and delete clicks separately from bind.
 */
package com.ss.android.buzz.comment.list.view

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.buzz.share.lite.R
import com.ss.android.application.article.article.ActivityUtils
import com.ss.android.buzz.comment.base.Comment
import com.ss.android.utils.app.RelativeTimeFormatter
import com.ss.android.utils.kit.string.StringUtils

class CommentActionsHolder constructor(val root: View?) {
    val timeView = root?.findViewById<TextView>(R.id.time)
    val commentCountView = root?.findViewById<TextView>(R.id.comment_count)
    val replyParent = root?.findViewById<FrameLayout>(R.id.reply_parent)
    val deleteParent = root?.findViewById<FrameLayout>(R.id.delete_parent)
    val deleteView = root?.findViewById<View>(R.id.delete)

    fun setRootVisibility(visibility: Int) {
        root?.visibility = visibility
    }

    /**
     * The reply listener sits on the parent frame, while the delete listener sits on the inner
     * delete view.
     */
    fun setReplyClickListener(click: () -> Unit) {
        replyParent?.setOnClickListener { click() }
    }

    fun setDeleteClickListener(click: () -> Unit) {
        deleteView?.setOnClickListener { click() }
    }

    fun bind(comment: Comment, canDelete: Boolean, isReply: Boolean) {
        if (root == null) {
            return;
        }
        val timeStr = RelativeTimeFormatter.instance.formatRelativeTime(comment.createTime)
        // Time is shown only for a positive createTime with a non-empty formatted string;
        // otherwise the view is gone.
        if (comment.createTime > 0 && !StringUtils.isEmpty(timeStr)) {
            timeView?.visibility = View.VISIBLE
            timeView?.text = timeStr
        } else {
            timeView?.visibility = View.GONE
        }

        // Zero replies show a fixed string and an unselected state; otherwise the label is a
        // plural chosen by the count with a formatted number, and the view is selected.
        if (comment.replyCount == 0) {
            commentCountView?.text =
                root.context?.getString(R.string.arb)
            commentCountView?.isSelected = false
        } else {
            commentCountView?.text = root.resources.getQuantityString(
                R.plurals.k,
                comment.replyCount,
                ActivityUtils.formatTime(root.context, comment.replyCount.toLong())
            )
            commentCountView?.isSelected = true
        }

        if (canDelete) {
            deleteParent?.visibility = View.VISIBLE
        } else {
            deleteParent?.visibility = View.GONE
        }
    }
}

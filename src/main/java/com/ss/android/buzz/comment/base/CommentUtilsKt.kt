/*
 * Builds impression data for a Comment and keeps a flat comment list consistent when a comment is
 * replaced, a reply is inserted or a comment is removed. Roots and replies sit side by side in one
 * list, and a reply is tied to its parent through replyToCommentId and rootCommentId().
 * modifyReplyCount and removeComment change reply counts through copy() and then write the result
 * back into the caller's list in place. toCommentListItem instead folds a reply into its root's
 * replyComments.
 */
package com.ss.android.buzz.comment.base

import com.bytedance.article.common.impression.ImpressionItem
import com.ss.android.buzz.comment.list.CommentListCommentItem
import com.ss.android.buzz.comment.list.ListItem
import org.json.JSONException
import org.json.JSONObject

fun Comment.toImpressionItem(position: String): ImpressionItem =
    object : ImpressionItem {
        // Extras are rebuilt on every call; a JSONException yields null rather than a partly
        // filled object.
        override fun getImpressionExtras(): JSONObject? {
            val extras = JSONObject()
            return try {
                extras.put("comment_position", position)
                extras.put("comment_type", if (isRootComment()) "comment" else "comment_reply")
                extras.put("comment_id", id.toString())
                extras.put("to_comment_id", this@toImpressionItem.replyToCommentId.toString())
                // Only replies get root_comment_id: a comment with replyToCommentId 42 gets it,
                // and one with 0 does not.
                if(replyToCommentId > 0) extras.put("root_comment_id", rootCommentId().toString())
                extras.put("is_hot_comment", if(isHotComment()) 1 else 0)
                extras.put("is_crawled", isCrawled)
                // Only the first image decides with_media and its type.
                val image = imageList?.getOrNull(0)
                if(image != null) {
                    extras.put("with_media", 1)
                    extras.put("with_media_type", if(image.isGif) "gif" else "local_img")
                } else {
                    extras.put("with_media", 0)
                }
                extras
            } catch (e: JSONException) {
                e.printStackTrace()
                return null
            }
        }

        fun getMinValidDuration(): Long {
            return 0
        }

        override fun getImpressionKeyName(): String {
            return id.toString()
        }

        override fun getImpressionType(): Int {
            return 20
        }

        fun getMinViewabilityPercentage(): Float = 0f

        fun getMinViewablityDuration(): Long = 0L

    }

// 替换列表中 id 相同的评论
fun replaceComment(replies: MutableList<Comment>, comment: Comment): Boolean {
    // Every element with a matching id is replaced, not just the first; the result is true if at
    // least one was.
    var modified = false
    replies.listIterator().apply {
        while (hasNext()) {
            if (next().id == comment.id) {
                set(comment)
                modified = true
            }
        }
    }
    return modified
}

// 产生列表中的顶级评论
fun Comment.toCommentListItem(dataSet: List<Comment>): ListItem? {
    if (isRootComment()) {
        return CommentListCommentItem(this)
    }
    // A reply is folded into its root only when the root is in dataSet, the item right after the
    // root is one of its replies, and this comment is in dataSet.
    var targetParentComment: Comment? = null
    var targetParentPosition = -1
    var commentIndex = -1
    var parentIndex = -1
    var latestReplyIndex = -1
    dataSet.forEachIndexed { dataIndex, item ->
        when {
            item.id == rootCommentId() -> {
                targetParentComment = item
                targetParentPosition = dataIndex
            }
            item.id == id -> {
                commentIndex = dataIndex
            }
        }
        // On the iteration that finds the root, dataIndex equals targetParentPosition, so the root
        // itself is never counted as its own reply.
        if (targetParentPosition >= 0 && targetParentComment != null && dataIndex > targetParentPosition) {
            if (item.rootCommentId() == targetParentComment?.id) {
                if (targetParentPosition == dataIndex - 1) {
                    parentIndex = dataIndex
                }
                latestReplyIndex = dataIndex
            }
        }
    }
    // Example: for [R(id 1), A(root 1), B(root 1)] and this = B, the root is at 0, parentIndex is
    // 1 and commentIndex is 2, so B joins R.replyComments and null is returned. If B is not in
    // dataSet, B gets its own item.
    if (targetParentComment != null && targetParentPosition >= 0 && commentIndex >= 0 && parentIndex >= 0 && latestReplyIndex >= 0) {
        // 位置是连续的
        targetParentComment!!.apply {
           currentReplyCount()
            if (replyComments == null) {
                replyComments = ArrayList()
            }
            replyComments?.add(this@toCommentListItem)
        }
        return null
    } else {
        return CommentListCommentItem(this)
    }
}

// 更新被回复评论的回复数
fun modifyReplyCount(list: MutableList<Comment>, reply: Comment): Boolean {
    // Works on a copy. Each comment whose id is the reply's parent or root gets replyCount + 1. A
    // comment that is both is bumped once, because the two tests share one condition.
    val result = mutableListOf<Comment>().apply {

        addAll(list)
    }.apply {
        listIterator().apply iterator@{
            while (hasNext()) {
                next().apply {
                    if (id == reply.replyToCommentId || id == reply.rootCommentId()) {
                        this@iterator.set(copy(replyCount = currentReplyCount() + 1))
                    }
                }
            }

        }
    }.toList()
    // The caller's list is rewritten only when the copy differs from it.
    if(result != list) {
        list.clear()
        list.addAll(result)
    }

    // 插入回复
    val index = list.indexOfFirst { it.id == reply.replyToCommentId }
    if(index >= 0) {
        list.add(index + 1, reply)
        return true
    }
    return false
}

fun removeComment(list: MutableList<Comment>, comment: Comment): Boolean {
    // Removing a root also drops each later item whose parent or root id was already dropped. This
    // works in list order, so an item that comes before its parent is kept.
    val result = if(comment.isRootComment()) {
        // 删除主评论
        val ids = mutableSetOf<Long>()
        mutableListOf<Comment>().apply {
            for(item in list) {
                if(item.id == comment.id || ids.contains(item.replyToCommentId) || ids.contains(item.rootCommentId())) {
                    ids.add(item.id)
                } else {
                    add(item)
                }
            }
        }
    } else {
        // 删除回复
        val ids = mutableSetOf(comment.id)
        // The reply itself is dropped first. Its root and its direct parent each lose one reply; a
        // comment that is both loses one, because when stops at its first match.
        mutableListOf<Comment>().apply {
            for (item in list) {
                if (item.id != comment.id) {
                    add(item)
                }
            }
        }.map {
            when {
                it.id == comment.rootCommentId() -> {
                    // 从回复数中减1
                    it.copy(replyCount = it.currentReplyCount() - 1)
                }
                it.id == comment.replyToCommentId -> {
                    // 从回复数中减1
                    it.copy(replyCount = it.currentReplyCount() - 1)
                }
                else -> {
                    it
                }
            }
        }.filter {
            // Drops descendants of the removed reply, each found through an id that was dropped
            // earlier in the list.
            if(it.id == comment.id || ids.contains(it.replyToCommentId) || ids.contains(it.rootCommentId())) {
                ids.add(it.id)
                false
            } else {
                true
            }
        }
    }
    // The list is always rewritten, and the result is true only when something was removed.
    val modified = list.size > result.size
    list.clear()
    list.addAll(result)
    return modified
}

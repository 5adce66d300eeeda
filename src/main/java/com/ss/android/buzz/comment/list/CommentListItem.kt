/*
 * Base for list items that each expose the Comment they show.
 */
package com.ss.android.buzz.comment.list

import com.ss.android.buzz.comment.base.Comment

abstract class CommentListItem : ListItem() {
    abstract val comment: Comment
}

package com.ss.android.buzz.comment.framework

/**
 * Which confirmation a comment's delete asks for: none, deleting one's own comment, or removing
 * another user's comment (allowed to the item's owner).
 */
enum class BuzzCommentDeleteDialogType {
    NO,
    DELETE_SELF,
    DELETE_OTHER_USER
}

package com.ss.android.buzz.comment.list

/**
 * The header over a comment's replies in its detail.
 */
class RepliesHeader : ListItemBase()

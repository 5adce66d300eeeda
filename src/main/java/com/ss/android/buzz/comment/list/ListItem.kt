package com.ss.android.buzz.comment.list

/**
 * A row of the comment list or of a comment's detail: a comment, or one of the header, loading,
 * error and end rows around them.
 */
abstract class ListItem

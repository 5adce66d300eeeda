/*
 * Wraps a comment group id as a Long, zero when none is given.
 */
package com.ss.android.buzz.audio.widgets.comments.model.ids

class CommentGroupId(val groupId: Long = 0)

/*
 * Loading-state list item whose mutable flag plays no part in equality.
 */
package com.ss.android.buzz.comment.list

class CommentListLoadingItem(loading: Boolean = false) : ListItemBase() {
    var loading = loading
}

/*
 * Defines the rows of the repost list. These are a status row carrying a code, loading and
 * load-more rows that hold the presenter, and a repost entry that Gson fills from the
 * SerializedName keys, plus a local selection flag.
 */
package com.ss.android.buzz.repost.model

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.Author
import com.ss.android.buzz.RichSpan
import com.ss.android.buzz.repost.core.RepostPresenter

sealed class RepostItem {
    class StatusItem(
        val code: Int
    ) : RepostItem() {
        companion object {
            /**
             * RepostListModel shows this code when the user is not logged in and uses 0 for an
             * empty list.
             */
            const val STATUS_NO_LOGIN = 1;
        }
    }

    class LoadingItem(val presenter: RepostPresenter) : RepostItem()
    class LoadMoreItem(val presenter: RepostPresenter) : RepostItem()

    class RepostContent(
        @SerializedName("group_id")
        val groupId: Long,
        @SerializedName("item_id")
        val itemId: Long,
        @SerializedName("content")
        val content: String,
        @SerializedName("create_time")
        val time: Long,
        @SerializedName("author")
        val userInfo: Author,
        @SerializedName("rich_content")
        val richSpan: RichSpan?
    ) : RepostItem() {
        var selected: Boolean = false
    }
}

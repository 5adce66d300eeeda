/*
 * Row types for the user search lists: a user with a selected flag, a suggestion with checked and
 * tracked flags, and an empty placeholder with a shared EMPTY instance.
 */
package com.ss.android.buzz.user.search.adapter

import com.ss.android.buzz.BuzzUser
import com.ss.android.buzz.search.model.UserSuggestion

public sealed class SearchUserItem {

    public class UserItem(
        public val user: BuzzUser,
        public val selected: Boolean
    ) : SearchUserItem()

    public class RecommendUserItem(
        public val user: UserSuggestion,
        public val checked: Boolean,
        public val tracked :Boolean = false
    ) : SearchUserItem()

    class EmptyItem : SearchUserItem() {
        companion object {
            val EMPTY = EmptyItem()
        }
    }
}

/*
 * One page of user search results parsed by Gson, with hasMore and offset for paging; exception is
 * @Transient, so Gson neither reads nor writes it.
 */
package com.ss.android.buzz.search.entity

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.BuzzUser

class UserSearchResult(@SerializedName("users") val users: List<BuzzUser>? = null,
                       @SerializedName("has_more") val hasMore: Boolean = false,
                       @SerializedName("offset") val offset: Int = 0,
                       @SerializedName("search_id") val searchId: Long = 0L,
                       @Transient val exception: Exception? = null)

/*
 * Contract for loading a follow list asynchronously by cursor and count, and for reading a
 * BannerResult by position.
 */
package com.ss.android.buzz.onekeyfollow;

import com.ss.android.buzz.BannerResult;
import com.ss.android.buzz.search.entity.UserSearchResult;

import kotlinx.coroutines.Deferred;

public interface OneKeyFollowRepository {
    Deferred<UserSearchResult> fetchFollowList(long cursor, long count);

    BannerResult getFollowItem(int position);
}

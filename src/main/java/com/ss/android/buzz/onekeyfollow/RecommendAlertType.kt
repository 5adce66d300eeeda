/*
 * Captures the generic type BaseResp<UserSearchResult> so Gson can deserialize recommendation
 * alert responses.
 */
package com.ss.android.buzz.onekeyfollow

import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.search.entity.UserSearchResult
import com.ss.android.utils.network.BaseResp

class RecommendAlertType : TypeToken<BaseResp<UserSearchResult>>()

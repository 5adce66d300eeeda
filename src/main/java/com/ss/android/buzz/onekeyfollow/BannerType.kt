/*
 * Captures the generic type BaseResp<BannerResult> so Gson can deserialize banner responses.
 */
package com.ss.android.buzz.onekeyfollow

import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.BannerResult
import com.ss.android.utils.network.BaseResp

class BannerType : TypeToken<BaseResp<BannerResult>>()

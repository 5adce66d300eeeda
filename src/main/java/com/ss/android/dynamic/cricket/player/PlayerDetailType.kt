/*
 * Captures the generic BaseResp<PlayerInfoResult> type so Gson can deserialize repository
 * responses.
 */
package com.ss.android.dynamic.cricket.player

import com.google.gson.reflect.TypeToken
import com.ss.android.dynamic.cricket.matchdetail.model.PlayerInfoResult
import com.ss.android.utils.network.BaseResp

class PlayerDetailType : TypeToken<BaseResp<PlayerInfoResult>>()

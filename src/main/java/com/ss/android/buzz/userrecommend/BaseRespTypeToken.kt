/*
 * Keeps the full generic type BaseResp<RecommendFollowModel> so Gson can deserialize both the
 * wrapper and its payload.
 */
package com.ss.android.buzz.userrecommend

import com.google.gson.reflect.TypeToken
import com.ss.android.bean.nativeprofile.RecommendFollowModel
import com.ss.android.utils.network.BaseResp

class BaseRespTypeToken : TypeToken<BaseResp<RecommendFollowModel>>() {}

/*
 * Gives Gson the generic type BaseResp<Any?> for deserializing.
 */
package com.ss.android.utils

import com.google.gson.reflect.TypeToken
import com.ss.android.utils.network.BaseResp

class BaseRespTypeToken : TypeToken<BaseResp<Any?>>()

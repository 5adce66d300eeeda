package com.ss.android.buzz.magic.impl

import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.BuzzTopic
import com.ss.android.utils.network.BaseResp

/**
 * Captures the generic type BaseResp<BuzzTopic> so Gson can deserialize topic info responses.
 */
class TopicResponseType : TypeToken<BaseResp<BuzzTopic>>()

/*
 * Keeps the generic reply type for a single topic so Gson can parse it.
 */
package com.ss.android.buzz.topic.data

import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.BuzzTopic
import com.ss.android.utils.network.BaseResp

internal class BuzzTopicResponseType : TypeToken<BaseResp<BuzzTopic>>()

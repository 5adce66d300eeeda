/*
 * Captures the generic reply type so Gson can parse follow-toggle responses.
 */
package com.ss.android.buzz.topic.data

import com.google.gson.reflect.TypeToken
import com.ss.android.utils.network.BaseResp

internal class BuzzTopicFollowResponseType : TypeToken<BaseResp<BuzzTopicToggleFollowResp>>()

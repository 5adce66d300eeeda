/*
 * Captures BuzzModelConfig.TopicVoteShareConfig, the same type as TopicVoteShareConfigTypeToken.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class SecondTopicVoteShareConfigTypeToken : TypeToken<BuzzModelConfig.TopicVoteShareConfig>()

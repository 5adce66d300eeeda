/*
 * Named TypeToken subclass preserving BuzzModelConfig.TopicVoteShareConfig for Gson at runtime.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class TopicVoteShareConfigTypeToken :
    TypeToken<BuzzModelConfig.TopicVoteShareConfig>()

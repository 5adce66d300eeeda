/*
 * Gson type token whose captured type is BuzzModelConfig.TopicTipConfig, for deserialization.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class ShowAfterConfigTypeToken : TypeToken<BuzzModelConfig.TopicTipConfig>()

/*
 * Gson type token capturing BuzzModelConfig.TopicTabBannerConfig for JSON conversion.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class TopicTabBannerConfigTypeToken : TypeToken<BuzzModelConfig.TopicTabBannerConfig>()

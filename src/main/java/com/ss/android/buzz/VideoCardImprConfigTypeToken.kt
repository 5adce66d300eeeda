/*
 * Gson type token whose generic superclass carries BuzzModelConfig.VideoCardImprConfig.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class VideoCardImprConfigTypeToken : TypeToken<BuzzModelConfig.VideoCardImprConfig>()

/*
 * Gson type token capturing BuzzModelConfig.BadgeConfig for JSON conversion at runtime.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class BadgeConfigTypeToken : TypeToken<BuzzModelConfig.BadgeConfig>()

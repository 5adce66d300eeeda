/*
 * Gson type token whose generic superclass carries BuzzModelConfig.GlideConfig.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class GlideConfigTypeToken : TypeToken<BuzzModelConfig.GlideConfig>()

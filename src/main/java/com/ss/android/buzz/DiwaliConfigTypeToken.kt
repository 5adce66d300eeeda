/*
 * Gson type token capturing BuzzModelConfig.DiwaliConfig for JSON conversion.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class DiwaliConfigTypeToken : TypeToken<BuzzModelConfig.DiwaliConfig>()

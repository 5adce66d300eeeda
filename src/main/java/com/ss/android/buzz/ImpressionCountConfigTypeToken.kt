/*
 * Gson type token capturing BuzzModelConfig.ImpressionCountConfig for JSON conversion.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class ImpressionCountConfigTypeToken : TypeToken<BuzzModelConfig.ImpressionCountConfig>()

/*
 * Gson type token capturing BuzzModelConfig.VisitRefererConfig for JSON conversion.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class VisitRefererConfigTypeToken : TypeToken<BuzzModelConfig.VisitRefererConfig>()

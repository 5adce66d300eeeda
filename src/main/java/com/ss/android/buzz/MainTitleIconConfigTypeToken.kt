/*
 * Gson type token capturing BuzzModelConfig.MainTitleIconConfig for JSON conversion.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class MainTitleIconConfigTypeToken : TypeToken<BuzzModelConfig.MainTitleIconConfig>()

/*
 * Gson type token whose generic superclass carries BuzzModelConfig.SearchConfig.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class SearchConfigTypeToken : TypeToken<BuzzModelConfig.SearchConfig>()

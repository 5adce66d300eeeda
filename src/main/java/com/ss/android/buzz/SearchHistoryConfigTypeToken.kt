/*
 * TypeToken subclass that gives Gson the BuzzModelConfig.SearchHistoryConfig type.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class SearchHistoryConfigTypeToken : TypeToken<BuzzModelConfig.SearchHistoryConfig>()

/*
 * Gson type token capturing BuzzSpModel.SearchHotWordsConfig for JSON conversion.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class SearchHotWordsConfigTypeToken : TypeToken<BuzzSpModel.SearchHotWordsConfig>()

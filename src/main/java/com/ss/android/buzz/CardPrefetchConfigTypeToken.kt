/*
 * Gson type token capturing BuzzModelConfig.CardPrefetchConfig through its generic superclass.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class CardPrefetchConfigTypeToken : TypeToken<BuzzModelConfig.CardPrefetchConfig>()

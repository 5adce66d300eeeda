/*
 * Gson type token recording BuzzModelConfig.LuckyDrawConfig in its generic superclass.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class LuckyDrawConfigTypeToken : TypeToken<BuzzModelConfig.LuckyDrawConfig>()

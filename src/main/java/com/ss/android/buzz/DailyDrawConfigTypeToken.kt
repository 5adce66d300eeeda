/*
 * Gson type token recording BuzzModelConfig.DailyDrawConfig in its generic superclass.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class DailyDrawConfigTypeToken : TypeToken<BuzzModelConfig.DailyDrawConfig>()

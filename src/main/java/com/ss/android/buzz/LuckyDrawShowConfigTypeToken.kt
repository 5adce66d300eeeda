/*
 * TypeToken subclass that gives Gson the BuzzModelConfig.LuckyDrawShowConfig type.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class LuckyDrawShowConfigTypeToken : TypeToken<BuzzModelConfig.LuckyDrawShowConfig>()

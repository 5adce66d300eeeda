/*
 * TypeToken subclass that gives Gson the BuzzModelConfig.DailyDrawState type.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class DailyDrawStateTypeToken : TypeToken<BuzzModelConfig.DailyDrawState>()

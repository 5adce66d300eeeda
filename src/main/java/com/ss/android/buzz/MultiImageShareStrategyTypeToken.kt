/*
 * Gson type token whose superclass carries BuzzModelConfig.MultiImageShareStrategy at runtime.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class MultiImageShareStrategyTypeToken :
    TypeToken<BuzzModelConfig.MultiImageShareStrategy>()

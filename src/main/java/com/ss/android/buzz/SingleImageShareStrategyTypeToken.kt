/*
 * Gson type token capturing BuzzModelConfig.SingleImageShareStrategy for JSON conversion.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class SingleImageShareStrategyTypeToken :
    TypeToken<BuzzModelConfig.SingleImageShareStrategy>()

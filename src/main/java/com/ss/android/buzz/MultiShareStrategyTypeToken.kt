/*
 * Captures BuzzModelConfig.MultiShareStrategy as a runtime Type for Gson deserialization.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class MultiShareStrategyTypeToken : TypeToken<BuzzModelConfig.MultiShareStrategy>()

/*
 * Named TypeToken subclass preserving BuzzModelConfig.WaterMarkStrategy for Gson at runtime.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class WaterMarkStrategyTypeToken : TypeToken<BuzzModelConfig.WaterMarkStrategy>()

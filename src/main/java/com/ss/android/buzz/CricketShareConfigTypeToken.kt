/*
 * Captures BuzzModelConfig.CricketShareConfig as a runtime Type for Gson.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class CricketShareConfigTypeToken : TypeToken<BuzzModelConfig.CricketShareConfig>()

/*
 * Captures BuzzModelConfig.UpdateConfig, the same target type as UpdateConfigTypeToken.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class SecondUpdateConfigTypeToken : TypeToken<BuzzModelConfig.UpdateConfig>()

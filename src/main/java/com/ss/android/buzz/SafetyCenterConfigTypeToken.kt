/*
 * Captures BuzzModelConfig.SafetyCenterConfig as a runtime Type through TypeToken subclassing.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class SafetyCenterConfigTypeToken : TypeToken<BuzzModelConfig.SafetyCenterConfig>()

/*
 * Captures BuzzModelConfig.AppLoginConfig as a runtime Type through TypeToken subclassing.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class AppLoginConfigTypeToken : TypeToken<BuzzModelConfig.AppLoginConfig>()

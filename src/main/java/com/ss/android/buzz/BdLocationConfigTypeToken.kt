/*
 * Named TypeToken subclass keeping BuzzModelConfig.BdLocationConfig visible to Gson at runtime.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class BdLocationConfigTypeToken : TypeToken<BuzzModelConfig.BdLocationConfig>()

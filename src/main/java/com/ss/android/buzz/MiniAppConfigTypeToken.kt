/*
 * Named TypeToken subclass preserving BuzzModelConfig.MiniAppConfig for Gson at runtime.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class MiniAppConfigTypeToken : TypeToken<BuzzModelConfig.MiniAppConfig>()

/*
 * TypeToken subclass keeping BuzzModelConfig.EnterExitConfig visible to Gson at runtime.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class EnterExitConfigTypeToken : TypeToken<BuzzModelConfig.EnterExitConfig>()

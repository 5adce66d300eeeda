/*
 * Gson type token capturing BuzzModelConfig.NPlanConfig through TypeToken subclassing.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class NPlanConfigTypeToken : TypeToken<BuzzModelConfig.NPlanConfig>()

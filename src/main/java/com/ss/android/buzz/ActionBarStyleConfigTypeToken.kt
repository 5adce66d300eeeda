/*
 * Gson type token whose generic superclass records BuzzModelConfig.ActionBarStyleConfig.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class ActionBarStyleConfigTypeToken : TypeToken<BuzzModelConfig.ActionBarStyleConfig>()

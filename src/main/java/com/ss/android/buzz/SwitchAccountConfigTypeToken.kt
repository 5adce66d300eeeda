/*
 * Gson type token recording BuzzModelConfig.SwitchAccountConfig in its generic superclass.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class SwitchAccountConfigTypeToken : TypeToken<BuzzModelConfig.SwitchAccountConfig>()

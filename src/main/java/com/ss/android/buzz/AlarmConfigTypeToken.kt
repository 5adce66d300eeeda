/*
 * Named TypeToken subclass that preserves the BuzzModelConfig.AlarmConfig type for Gson.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class AlarmConfigTypeToken : TypeToken<BuzzModelConfig.AlarmConfig>()

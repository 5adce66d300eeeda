/*
 * Gson type token that records BuzzModelConfig.UpdateConfig for deserialization.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class UpdateConfigTypeToken : TypeToken<BuzzModelConfig.UpdateConfig>()

/*
 * Gson type token capturing BuzzModelConfig.AdminEditActionConfig for deserializing stored JSON.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class AdminEditActionConfigTypeToken : TypeToken<BuzzModelConfig.AdminEditActionConfig>()

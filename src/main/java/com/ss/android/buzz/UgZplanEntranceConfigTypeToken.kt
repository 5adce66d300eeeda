/*
 * Gson type token capturing BuzzModelConfig.ZplanEntranceConfig through TypeToken subclassing.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class UgZplanEntranceConfigTypeToken :
    TypeToken<BuzzModelConfig.ZplanEntranceConfig>()

/*
 * Captures BuzzModelConfig.H5TabConfig as a runtime Type for Gson deserialization.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class ConfigurableH5TabConfigTypeToken :
    TypeToken<BuzzModelConfig.H5TabConfig>()

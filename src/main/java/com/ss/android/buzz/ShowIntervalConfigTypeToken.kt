/*
 * TypeToken subclass giving Gson the BuzzModelConfig.ShowIntervalConfig type at runtime.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class ShowIntervalConfigTypeToken : TypeToken<BuzzModelConfig.ShowIntervalConfig>()

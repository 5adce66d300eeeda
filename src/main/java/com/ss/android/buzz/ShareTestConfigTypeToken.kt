/*
 * TypeToken subclass preserving BuzzModelConfig.ShareTestConfig for Gson at runtime.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class ShareTestConfigTypeToken : TypeToken<BuzzModelConfig.ShareTestConfig>()

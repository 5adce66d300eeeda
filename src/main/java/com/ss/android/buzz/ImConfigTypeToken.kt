/*
 * TypeToken subclass giving Gson the BuzzModelConfig.ImConfig type for deserialization.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class ImConfigTypeToken : TypeToken<BuzzModelConfig.ImConfig>()

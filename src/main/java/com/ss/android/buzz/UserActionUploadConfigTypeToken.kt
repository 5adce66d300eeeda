/*
 * Captures BuzzModelConfig.RealtimeUserActionUploadConfig as a runtime Type for Gson.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class UserActionUploadConfigTypeToken : TypeToken<BuzzModelConfig.RealtimeUserActionUploadConfig>()

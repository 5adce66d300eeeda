/*
 * Gson type token whose superclass carries BuzzModelConfig.ApkDownloadConfig at runtime.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class ApkDownloadConfigTypeToken : TypeToken<BuzzModelConfig.ApkDownloadConfig>()

/*
 * Gson type token whose superclass carries BuzzModelConfig.UgDialogDetailsConfig at runtime.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class UgDialogDetailsConfigTypeToken :
    TypeToken<BuzzModelConfig.UgDialogDetailsConfig>()

/*
 * Gson type token capturing BuzzModelConfig.DoubleClickDigConfig through its superclass.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class DoubleClickDigConfigTypeToken : TypeToken<BuzzModelConfig.DoubleClickDigConfig>()

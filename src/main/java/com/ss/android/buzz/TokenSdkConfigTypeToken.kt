/*
 * TypeToken subclass that gives Gson the BuzzModelConfig.TokenSdkConfig type.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class TokenSdkConfigTypeToken : TypeToken<BuzzModelConfig.TokenSdkConfig>()

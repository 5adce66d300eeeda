/*
 * TypeToken subclass keeping BuzzModelConfig.LoginGsmaConfig available to Gson at runtime.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class LoginGsmaConfigTypeToken : TypeToken<BuzzModelConfig.LoginGsmaConfig>()

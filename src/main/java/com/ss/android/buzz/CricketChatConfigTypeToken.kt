/*
 * TypeToken subclass keeping BuzzModelConfig.CricketChatConfig available to Gson at runtime.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class CricketChatConfigTypeToken : TypeToken<BuzzModelConfig.CricketChatConfig>()

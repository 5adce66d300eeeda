/*
 * Gson type token that records BuzzModelConfig.FindFriendsConfig at runtime.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class FindFriendsConfigTypeToken : TypeToken<BuzzModelConfig.FindFriendsConfig>()

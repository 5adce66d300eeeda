/*
 * Gson type token recording BuzzModelConfig.AvatarPendantConfig in its generic superclass.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class AvatarPendantConfigTypeToken : TypeToken<BuzzModelConfig.AvatarPendantConfig>()

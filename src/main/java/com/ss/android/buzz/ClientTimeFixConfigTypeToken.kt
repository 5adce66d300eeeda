/*
 * TypeToken subclass preserving the BuzzModelConfig.ClientTimeFixConfig type for Gson.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class ClientTimeFixConfigTypeToken : TypeToken<BuzzModelConfig.ClientTimeFixConfig>()

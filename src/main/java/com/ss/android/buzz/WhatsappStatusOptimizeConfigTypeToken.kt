/*
 * Gson type token recording BuzzSpModel.WhatsappStatusOptimizeConfig in its generic superclass.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class WhatsappStatusOptimizeConfigTypeToken :
    TypeToken<BuzzSpModel.WhatsappStatusOptimizeConfig>()

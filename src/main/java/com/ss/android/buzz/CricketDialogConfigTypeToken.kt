/*
 * Gson type token whose superclass carries BuzzModelConfig.CricketDialogConfig.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class CricketDialogConfigTypeToken : TypeToken<BuzzModelConfig.CricketDialogConfig>()

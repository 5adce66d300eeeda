/*
 * Named TypeToken subclass preserving BuzzModelConfig.InviterDialogConfig for Gson at runtime.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class InviterDialogConfigTypeToken : TypeToken<BuzzModelConfig.InviterDialogConfig>()

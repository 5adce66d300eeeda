/*
 * Named TypeToken subclass preserving BuzzModelConfig.StatusViewerState for Gson at runtime.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class StatusViewerStateTypeToken : TypeToken<BuzzModelConfig.StatusViewerState>()

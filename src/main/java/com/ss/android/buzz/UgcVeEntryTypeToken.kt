package com.ss.android.buzz

import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.helougc.model.HeloUGCVEEntry

/**
 * Captures HeloUGCVEEntry as a runtime type for Gson deserialization.
 */
class UgcVeEntryTypeToken : TypeToken<HeloUGCVEEntry>()

package com.ss.android.buzz

import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.helougc.UgcVeEntry

/**
 * Captures UgcVeEntry as a runtime type for Gson deserialization.
 */
class UgcVeEntryTypeToken : TypeToken<UgcVeEntry>()

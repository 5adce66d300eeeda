/*
 * Captures List<Long> with its element type so Gson parses numbers as Long.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class LongListTypeToken : TypeToken<List<Long>>()

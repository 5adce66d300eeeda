/*
 * Gson type token for HashMap<Long, Long>, whose key and value types erasure would otherwise drop.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class LongHashMapTypeToken : TypeToken<HashMap<Long, Long>>()

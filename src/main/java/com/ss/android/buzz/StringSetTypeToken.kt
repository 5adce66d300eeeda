/*
 * Captures Set<String> so Gson deserializes a JSON array into a string set.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class StringSetTypeToken : TypeToken<Set<String>>()

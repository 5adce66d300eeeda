/*
 * Gson type token for List<String>, keeping the element type after erasure.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class SecondStringListTypeToken : TypeToken<List<String>>()

/*
 * Gson type token for HashMap<String, String>, keeping key and value types.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class StringHashMapTypeToken : TypeToken<HashMap<String, String>>()

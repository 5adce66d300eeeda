/*
 * Captures ConcurrentHashMap<String, String> so Gson builds that concrete map type.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken
import java.util.concurrent.ConcurrentHashMap

class StringConcurrentMapTypeToken :
    TypeToken<ConcurrentHashMap<String, String>>()

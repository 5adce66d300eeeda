/*
 * Captures ConcurrentHashMap<String, List<String>> so Gson rebuilds nested list values.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken
import java.util.concurrent.ConcurrentHashMap

class StringListConcurrentMapTypeToken :
    TypeToken<ConcurrentHashMap<String, List<String>>>()

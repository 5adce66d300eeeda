/*
 * Another List<String> type token, capturing the same type as StringListTypeToken.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class ThirdStringListTypeToken : TypeToken<List<String>>()

/*
 * Query readers that swallow errors: the int and long forms give -1 when the key is missing or its
 * value is not numeric.
 */
package com.ss.android.buzz.router

import android.net.Uri

fun Uri.optIntParam(paramKey: String, defaultValue: Int): Int {
    return try {
        getQueryParameter(paramKey)!!.toInt()
    } catch (e: Exception) {
        -1
    }
}

fun Uri.optLongParam(paramKey: String, defaultValue: Long): Long {
    return try {
        getQueryParameter(paramKey)!!.toLong()
    } catch (e: Exception) {
        -1L
    }
}

fun Uri.optParameterString(paramKey: String, defaultValue: String): String {
    return try {
        // Turning + into %20 before parsing again makes a query value like a+b decode to a b.
        val uri = toString().replace("+", "%20", false)
        Uri.parse(uri).getQueryParameter(paramKey)!!
    } catch (e: Exception) {
        defaultValue
    }
}

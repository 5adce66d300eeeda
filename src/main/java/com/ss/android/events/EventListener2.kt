/*
 * Declares callbacks for initialising with, and receiving JSON events under, an Android Context;
 * NoOpEventListener ignores both.
 */
package com.ss.android.events

import android.content.Context

import org.json.JSONObject

interface EventListener2 {
    fun onInit(context: Context)
    fun onEvent(context: Context, data: JSONObject)

    class NoOpEventListener : EventListener2 {
        override fun onInit(context: Context) {}
        override fun onEvent(context: Context, data: JSONObject) {}
    }
}

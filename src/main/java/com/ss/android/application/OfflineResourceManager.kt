/*
 * Declares the contract for a component that manages named channels, reports whether it is
 * enabled, takes a channel listener and may answer a URL with a WebResourceResponse, plus a nested
 * implementation that does nothing.
 */
package com.ss.android.application

import android.content.Context
import android.webkit.WebResourceResponse

interface OfflineResourceManager {
    fun getName(): String
    fun init(context: Context)
    fun setChannels(channels: List<String>)
    fun addChannel(channel: String)
    fun hasChannel(channel: String): Boolean
    fun isEnabled(): Boolean
    fun setListener(listener: ChannelConfig?)
    fun shouldInterceptRequest(url: String?): WebResourceResponse?

    class EmptyOfflineResourceManager : OfflineResourceManager {
        override fun getName() = ""
        override fun init(context: Context) {
        }

        override fun setChannels(channels: List<String>) {
        }

        override fun addChannel(channel: String) {
        }

        override fun hasChannel(channel: String) = false

        override fun isEnabled() = false

        override fun setListener(listener: ChannelConfig?) {
        }

        // Returning null means no response is offered for any URL.
        override fun shouldInterceptRequest(url: String?): WebResourceResponse? = null
    }
}

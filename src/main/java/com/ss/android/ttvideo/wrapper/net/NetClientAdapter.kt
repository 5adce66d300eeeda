/*
 * Adapts a NetworkClient to the video engine's network client. Each request is forwarded to the
 * delegate with the engine's listener wrapped in CompletionWrapper, and cancel is passed on as
 * cancelAll.
 */
package com.ss.android.ttvideo.wrapper.net

import com.ss.ttvideoengine.net.TTVNetClient

class NetClientAdapter(private val delegate: NetworkClient) : TTVNetClient() {
    override fun cancel() {
        delegate.cancelAll()
    }

    override fun startTask(url: String, listener: CompletionListener) {
        delegate.fetch(url, CompletionWrapper(listener))
    }

    override fun startTask(url: String, params: Map<String, String>, listener: CompletionListener) {
        delegate.fetchWithParams(url, params, CompletionWrapper(listener))
    }
}

/*
 * HeaderProvider that adds no headers: getHeaders returns null, and initialize and refresh do
 * nothing.
 */
package com.ss.android.application.app.network

import android.content.Context

class EmptyTokenHandler : HeaderProvider{
    override fun getHeaders(url: String): Map<String, String>? {
        return null
    }

    override fun initialize(ctx: Context){
    }

    override fun refresh() {
    }
}

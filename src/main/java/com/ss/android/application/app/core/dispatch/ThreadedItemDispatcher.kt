/*
 * ItemLoader that starts a new GroupRefreshThread for each item, using the given context and
 * handler.
 */
package com.ss.android.application.app.core.dispatch

import android.content.Context
import android.os.Handler
import com.ss.android.coremodel.SpipeItem

class ThreadedItemDispatcher : ItemLoader {
    override fun load(context: Context, handler: Handler, item: SpipeItem) {
        GroupRefreshThread(context, handler, item).start()
    }
}

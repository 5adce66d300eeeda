/*
 * ItemLoader whose load ignores the context, handler and item and does nothing.
 */
package com.ss.android.application.app.core.dispatch

import android.content.Context
import android.os.Handler
import com.ss.android.coremodel.SpipeItem

class IdleItemDispatcher : ItemLoader {
    override fun load(context: Context, handler: Handler, item: SpipeItem) {

    }
}

/*
 * Single-method contract for loading an item, given a context and a handler for the result.
 */
package com.ss.android.application.app.core.dispatch;

import android.content.Context;
import android.os.Handler;

import com.ss.android.coremodel.SpipeItem;

public interface ItemLoader {
    void load(Context context, Handler handler, SpipeItem item);
}

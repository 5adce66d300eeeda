/*
 * Runs an ordered list of notification filters on a message and reports whether any of them
 * consumed it. The first filter that returns true ends the run, so filters later in the list never
 * see that message. Several of these filters act only through side effects and return false. One
 * shared instance is built lazily by getInstance.
 */
package com.ss.android.application.app.notify.filter;

import android.content.Context;

import com.ss.android.application.app.notify.model.PushMessageModel;

import java.util.ArrayList;
import java.util.List;

public class FilterChain implements NotifyFilter {
    public static final String TAG = "k";

    @Override
    public final boolean handle(Context context, PushMessageModel messageModel) {
        if (handlers == null) {
            return false;
        }
        for (NotifyFilter handler : handlers) {
            if (handler != null) {
                if (handler.handle(context, messageModel)) {
                    return true;
                }
            }
        }

        return false;
    }

    // singleton
    public static volatile FilterChain instance;
    public List<NotifyFilter> handlers;

    public FilterChain() {
        if (handlers == null) {
            handlers = new ArrayList<>();
        }
        // Order matters: a delayed message consumed by ScreenOffHandler, for example, never
        // reaches BadgeHandler or DuplicateHandler.
        handlers.add(ShowWhiteListFilter.INSTANCE);
        handlers.add(DynamicFeatureFilter.INSTANCE);
        handlers.add(new ScreenOffHandler());
        handlers.add(new BadgeHandler());
        handlers.add(new ReadFilterHandler());
        handlers.add(new EmptyTextHandler());
        handlers.add(new DuplicateHandler());
        handlers.add(new MultiPushFilter());
        handlers.add(new QuietHoursHandler());
    }

    public static FilterChain getInstance() {
        if (instance == null) {
            // the outside null check is to minimize synchronization overhead this is double-checked locking
            synchronized (FilterChain.class) {
                if (instance == null) {
                    instance = new FilterChain();
                }
            }
        }
        return instance;
    }
}

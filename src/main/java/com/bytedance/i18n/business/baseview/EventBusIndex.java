/*
 * EventBus subscriber index, built once in a static block, that maps BaseFragment to its single
 * subscriber method so EventBus can find the handler without scanning by reflection.
 * getSubscriberInfo answers lookups from that map.
 */
package com.bytedance.i18n.business.baseview;

import com.ss.android.uilib.base.page.BaseFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public final class EventBusIndex implements SubscriberInfoIndex {
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag tells EventBus to check superclasses too; onKeyCodeEvent takes a
        // KeyCodeEvent and is delivered on the main thread.
        SubscriberInfo info = new SimpleSubscriberInfo(BaseFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onKeyCodeEvent", BaseFragment.KeyCodeEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Any class other than BaseFragment, including a subclass of it, misses the map and gets
        // null.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}

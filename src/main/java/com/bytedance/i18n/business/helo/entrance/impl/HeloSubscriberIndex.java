/*
 * EventBus subscriber index that tells EventBus ahead of time which methods of BuzzMainFragment
 * and BuzzMainActivity handle which event types, so they need not be found by reflection when
 * registering. A static initializer fills one shared static map keyed by subscriber class, and
 * getSubscriberInfo answers lookups from it. Every handler listed here is delivered on the main
 * thread.
 */
package com.bytedance.i18n.business.helo.entrance.impl;

import com.ss.android.application.article.share.data.ShareArticleHolder;
import com.ss.android.application.social.ProfileUpdatedEvent;
import com.ss.android.buzz.BuzzMainActivity;
import com.ss.android.buzz.BuzzMainFragment;
import com.ss.android.buzz.eventbus.TabEvent;
import com.ss.android.buzz.selectlanguage.LanguageSelectionUtils;
import com.ss.android.notification.NotificationBadgeEvent;
import com.ss.android.uilib.badge.ShowTabBadgeEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public final class HeloSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Shared by all instances and filled once during class initialization; a later
     * putSubscriberInfo for the same class replaces its entry.
     */
    public static final Map<Class<?>, SubscriberInfo> subscriberInfoMap = new HashMap<>();

    static {
        SubscriberMethodInfo[] mainFragmentMethods = new SubscriberMethodInfo[4];
        mainFragmentMethods[0] = new SubscriberMethodInfo("onShowTabBadge", ShowTabBadgeEvent.class, ThreadMode.MAIN);
        // Priority 0 and sticky: on registration the fragment also receives the most recent
        // TabEvent posted with postSticky, if there is one.
        mainFragmentMethods[1] = new SubscriberMethodInfo("onSelectTab", TabEvent.class, ThreadMode.MAIN, 0, true);
        mainFragmentMethods[2] = new SubscriberMethodInfo("onClearNotificationBadgeEvent", NotificationBadgeEvent.class, ThreadMode.MAIN);
        mainFragmentMethods[3] = new SubscriberMethodInfo("onModifyAccountEvent", ProfileUpdatedEvent.class, ThreadMode.MAIN);
        // The true flag asks EventBus to also check the superclass for subscriber info.
        putSubscriberInfo(new SimpleSubscriberInfo(BuzzMainFragment.class, true, mainFragmentMethods));
        SubscriberMethodInfo[] mainActivityMethods = new SubscriberMethodInfo[2];
        mainActivityMethods[0] = new SubscriberMethodInfo("onReselectLanguage", LanguageSelectionUtils.class, ThreadMode.MAIN);
        // Handlers are found by exact name, so each string must match the subscriber's declared
        // method name, spelling included.
        mainActivityMethods[1] = new SubscriberMethodInfo("shareToConatct", ShareArticleHolder.class, ThreadMode.MAIN);
        putSubscriberInfo(new SimpleSubscriberInfo(BuzzMainActivity.class, true, mainActivityMethods));
    }

    public static void putSubscriberInfo(SubscriberInfo info) {
        subscriberInfoMap.put(info.getSubscriberClass(), info);
    }

    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> cls) {
        SubscriberInfo subscriberInfo = subscriberInfoMap.get(cls);
        // A class absent from the map yields null, meaning this index holds no info for it.
        if (subscriberInfo != null) {
            return subscriberInfo;
        }
        return null;
    }
}

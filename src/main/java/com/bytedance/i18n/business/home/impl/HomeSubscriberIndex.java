/*
 * EventBus subscriber index for BuzzHomeTabFragment and HomeBannerGuide, listing each handler's
 * method name and event type ahead of time. The static initializer builds the method arrays, wraps
 * each in a SimpleSubscriberInfo and stores it in a static map keyed by subscriber class;
 * getSubscriberInfo then reads that map. Every handler here runs on the main thread.
 */
package com.bytedance.i18n.business.home.impl;

import com.ss.android.buzz.eventbus.BadgeEvent;
import com.ss.android.buzz.eventbus.BannerEvent;
import com.ss.android.buzz.feed.framework.placeholder.FrameworkPlaceholder;
import com.ss.android.buzz.home.BuzzHomeTabFragment;
import com.ss.android.buzz.home.topic.CategoryRoute;
import com.ss.android.buzz.onekeyfollow.OneKeyFollowUtils;
import com.ss.android.buzz.ug.homebanner.HomeBannerGuide;
import com.ss.android.buzz.ug.setting.config.PolarisConfigHolder;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public final class HomeSubscriberIndex implements SubscriberInfoIndex {
    public static final Map<Class<?>, SubscriberInfo> subscriberInfoMap = new HashMap<>();

    static {
        SubscriberMethodInfo[] homeTabMethods = new SubscriberMethodInfo[5];
        homeTabMethods[0] = new SubscriberMethodInfo("handleBadgeEvent", BadgeEvent.class, ThreadMode.MAIN);
        homeTabMethods[1] = new SubscriberMethodInfo("onEnterPolarisTaskPage", PolarisConfigHolder.class, ThreadMode.MAIN);
        homeTabMethods[2] = new SubscriberMethodInfo("onOneKeyFollowSuccess", OneKeyFollowUtils.class, ThreadMode.MAIN);
        // Sticky with priority 0: registering also delivers the latest CategoryRoute posted as
        // sticky, if one exists.
        homeTabMethods[3] = new SubscriberMethodInfo("onCategoryChange", CategoryRoute.class, ThreadMode.MAIN, 0, true);
        homeTabMethods[4] = new SubscriberMethodInfo("onFeedResultArrival", FrameworkPlaceholder.class, ThreadMode.MAIN);
        putSubscriberInfo(new SimpleSubscriberInfo(BuzzHomeTabFragment.class, true, homeTabMethods));
        // Raw Class type; it is only passed on to SimpleSubscriberInfo, whose getSubscriberClass
        // becomes the map key.
        Class cls = HomeBannerGuide.class;
        SubscriberMethodInfo[] bannerMethods = new SubscriberMethodInfo[1];
        bannerMethods[0] = new SubscriberMethodInfo("tryHide", BannerEvent.class, ThreadMode.MAIN);
        // The true flag makes EventBus also check HomeBannerGuide's superclass.
        putSubscriberInfo(new SimpleSubscriberInfo(cls, true, bannerMethods));
    }

    public static void putSubscriberInfo(SubscriberInfo info) {
        // Keyed by subscriber class, so a second entry for the same class replaces the first.
        subscriberInfoMap.put(info.getSubscriberClass(), info);
    }

    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> cls) {
        SubscriberInfo subscriberInfo = subscriberInfoMap.get(cls);
        // Missing classes give null, telling EventBus this index has nothing for them.
        if (subscriberInfo != null) {
            return subscriberInfo;
        }
        return null;
    }
}

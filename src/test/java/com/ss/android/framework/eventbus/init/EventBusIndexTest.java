/*
 * Checks that the SubscriberInfoIndex implementations returned by ServiceRegistry describe each of
 * five subscriber classes correctly. Every index is asked for every class. When an index returns
 * info, getSubscriberMethods is called only for its effect: EventBus resolves each named method on
 * the class there and throws if the class does not declare it. found counts these hits across all
 * indexes.
 */
package com.ss.android.framework.eventbus.init;

import static org.junit.Assert.assertEquals;

import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.buzz.BuzzMainActivity;
import com.ss.android.buzz.BuzzMainFragment;
import com.ss.android.buzz.home.BuzzHomeTabFragment;
import com.ss.android.buzz.ug.homebanner.HomeBannerGuide;
import com.ss.android.uilib.base.page.BaseFragment;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The EventBus indexes that the registry hands the bus name methods, with their event types, that
 * their subscribers declare: EventBus throws for any other when the subscriber registers.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class EventBusIndexTest {
  @Test
  public void everyIndexedMethodIsDeclared() {
    TestApp.start();
    List<Class<?>> subscribers = Arrays.asList(BuzzHomeTabFragment.class, HomeBannerGuide.class,
        BuzzMainFragment.class, BuzzMainActivity.class, BaseFragment.class);
    int found = 0;
    for (Iterator<SubscriberInfoIndex> it = ServiceRegistry.iterator(SubscriberInfoIndex.class); it.hasNext(); ) {
      SubscriberInfoIndex index = it.next();
      for (Class<?> subscriber : subscribers) {
        SubscriberInfo info = index.getSubscriberInfo(subscriber);
        if (info != null) {
          found++;
          // The result is discarded; the call itself is the check.
          info.getSubscriberMethods();
        }
      }
    }
    // With five classes each found once, found is 5. A missing entry gives 4, and a class present
    // in two indexes gives 6.
    assertEquals(subscribers.size(), found);
  }
}

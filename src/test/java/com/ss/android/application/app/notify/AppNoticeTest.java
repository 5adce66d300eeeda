/*
 * Builds PushMessage objects by parsing an Intent with rule_id, action_url, title and content
 * extras, then hands them to the PushDisplayer from ServiceRegistry. The first test finds the
 * notification by the tag appnotice_ plus the rule id, checks its texts, and delivers the content
 * intent's saved Intent to AppNoticeReceiver by hand to see the url opened with ACTION_VIEW. The
 * second test shows that a rule id of 0 leaves the message unparsed and posts nothing.
 */
package com.ss.android.application.app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.business.framework.push.service.PushDisplayer;
import com.bytedance.i18n.business.framework.push.service.PushMessage;
import com.bytedance.i18n.cache.ServiceRegistry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Push: an app notice push is shown as a notification and its tap opens its target. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AppNoticeTest {
  /**
   * Whether parsing succeeded is read afterwards from the message's parsed field, not from a
   * return value.
   */
  private static PushMessage push(long ruleId, String url) {
    PushMessage message = new PushMessage();
    message.parseIntent(new Intent().putExtra("rule_id", ruleId).putExtra("action_url", url)
        .putExtra("title", "News").putExtra("content", "Read this"), true);
    return message;
  }

  @Test
  public void anAppNoticeIsShownAndItsTapOpensItsTarget() {
    Application app = TestApp.start();
    NotificationManager manager = app.getSystemService(NotificationManager.class);
    // As the push SDK hands a parsed app notice to the registered displayer.
    ServiceRegistry.getFirst(PushDisplayer.class)
        .showNotification(push(42, "https://example.org/story"), app, manager);
    // The tag comes from the rule id, so 42 gives appnotice_42, and the notify_app_notice resource
    // serves as the notification id.
    Notification shown = shadowOf(manager).getNotification("appnotice_42", R.id.notify_app_notice);
    assertEquals("News", shadowOf(shown).getContentTitle());
    assertEquals("Read this", shadowOf(shown).getContentText());
    // The tap broadcasts to AppNoticeReceiver, which opens the notice's url.
    Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
    assertEquals(AppNoticeReceiver.class.getName(), tap.getComponent().getClassName());
    // Nothing sends the pending intent here, so the test calls onReceive itself with the saved
    // intent.
    new AppNoticeReceiver().onReceive(app, tap);
    Intent opened = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, opened.getAction());
    assertEquals("https://example.org/story", opened.getDataString());
  }

  @Test
  public void aNoticeWithoutARuleIsNotShown() {
    Application app = TestApp.start();
    NotificationManager manager = app.getSystemService(NotificationManager.class);
    PushMessage message = push(0, "https://example.org/story");
    // With a rule id of 0, parseIntent leaves parsed false, so the displayer is handed a message
    // it must not show.
    assertFalse(message.parsed);
    ServiceRegistry.getFirst(PushDisplayer.class).showNotification(message, app, manager);
    // An empty list shows that nothing was posted under any tag or id.
    assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
  }
}

package com.ss.android.application.app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.business.framework.push.service.PushSettings;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.jalnelin.sdk.setting.PushSettingModel;
import com.ss.android.application.app.core.AppSettingsJobTest;
import com.ss.android.application.app.notify.filter.FilterChain;
import com.ss.android.application.app.notify.model.NotifyFlags;
import com.ss.android.application.app.notify.model.PushMessageModel;
import com.ss.android.application.app.notify.channel.NotifyChannels;
import com.ss.android.application.app.notify.window.NotifyPopupWindowActivity;
import com.ss.android.application.app.schema.AdsAppActivity;
import com.ss.android.buzz.profile.BuzzNativeProfileActivity;
import com.ss.android.newmedia.message.MessageReceiverService;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Calendar;
import javax.imageio.ImageIO;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/**
 * Push: a push message the push SDK hands to its receiver service goes through the filter chain and
 * is shown as a notification; its tap opens its target.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PushDisplayJobTest {
  private Application app;
  private NotificationManager manager;
  private Object notificationService;

  @Before
  public void setUp() throws Exception {
    // The server's settings name the links a push may open (none: every push is refused).
    app = TestApp.start("{\"app_settings\": {\"push_setting_push_show_white_list\": [\"sslocal://.*\"]}}");
    TestApp.await(2000, () -> PushSettingModel.getInstance().pushShowWhiteList.getValue().contains("sslocal://.*"));
    manager = app.getSystemService(NotificationManager.class);
    allowNotifications();
  }

  @After
  public void tearDown() throws Exception {
    // Settings that give back the quiet hours' defaults, then those that turn the white list off.
    AppSettingsJobTest.fetch("{\"enable_not_disturb_user_at_night\": false,"
        + " \"not_disturb_min_night_hour_time\": 24, \"not_disturb_max_morning_hour_time\": 6}");
    AppSettingsJobTest.turnOff();
    ReflectionHelpers.setStaticField(NotificationManager.class, "sService", notificationService);
    ShadowSettings.setCanDrawOverlays(false);
  }

  /**
   * The app asks the system's notification service whether its notifications are allowed (as
   * on a device, they are by default); Robolectric's service answers false to that question.
   */
  private void allowNotifications() throws ClassNotFoundException {
    notificationService = ReflectionHelpers.getStaticField(NotificationManager.class, "sService");
    Class<?> service = Class.forName("android.app.INotificationManager");
    Object allowing = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service},
        (proxy, method, args) -> {
          Class<?> type = method.getReturnType();
          if (method.getName().equals("areNotificationsEnabledForPackage")) {
            return true;
          }
          return type == boolean.class ? false : type == int.class ? 0
              : type == long.class ? 0L : null;
        });
    ReflectionHelpers.setStaticField(NotificationManager.class, "sService", allowing);
  }

  private static JSONObject message(int id, long userId) throws JSONException {
    return new JSONObject().put("id", id).put("title", "New follower")
        .put("content", "Ann follows you now").put("pass_through", 1)
        .put("open_url", "sslocal://user_profile?user_id=" + userId)
        .put("extra", new JSONObject());
  }

  /** Delivers the message as the push SDK does: an intent to the app's receiver service. */
  private void deliver(JSONObject message) {
    Intent intent = new Intent(app, MessageHandler.class)
        .putExtra(MessageReceiverService.EXTRA_PUSH_EVENT_TYPE, 1)
        .putExtra(MessageReceiverService.EXTRA_MESSAGE, message.toString())
        .putExtra(MessageReceiverService.EXTRA_FLAGS, 0);
    Robolectric.buildService(MessageHandler.class, intent).create().startCommand(0, 1);
  }

  /** The notification of this id once the display has built it, or null after a wait. */
  private Notification shown(int id) throws InterruptedException {
    for (int i = 0; i < 300 && shadowOf(manager).getNotification("app_notify", id) == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    return shadowOf(manager).getNotification("app_notify", id);
  }

  @Test
  public void aPushIsShownAsANotificationAndItsTapOpensItsTarget() throws Exception {
    deliver(message(7001, 42));
    Notification notification = shown(7001);
    assertEquals("New follower", notification.tickerText.toString());
    assertEquals(NotifyChannels.Default.getChannelId(), notification.getChannelId());
    // The default style: the compact text view, the message's text in it.
    assertEquals(R.layout.r8, notification.contentView.getLayoutId());
    TextView text = notification.contentView.apply(app, new FrameLayout(app))
        .findViewById(R.id.single_text);
    assertEquals("Ann follows you now", text.getText().toString());
    // The tap opens the link in the app (its scheme activity), which opens the user's profile.
    Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals(AdsAppActivity.class.getName(),
        app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
    assertEquals(7001, tap.getIntExtra("message_msg_id", 0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    Robolectric.buildActivity(AdsAppActivity.class, tap).setup();
    Intent opened = shadowOf(app).getNextStartedActivity();
    assertEquals(BuzzNativeProfileActivity.class.getName(), opened.getComponent().getClassName());
    assertEquals(42L, opened.getLongExtra("user_id", 0));
  }

  @Test
  public void aFloatingPushIsShownInAWindowWhoseTapOpensItsTarget() throws Exception {
    File picture = new File(app.getCacheDir(), "push.png");
    ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
    // The app may draw over other apps.
    ShadowSettings.setCanDrawOverlays(true);
    JSONObject message = message(7501, 43);
    message.getJSONObject("extra").put("is_floating_mode", true)
        .put("large_image_url", picture.getAbsolutePath());
    deliver(message);
    for (int i = 0; i < 300 && shadowOf(app).peekNextStartedActivity() == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    Intent window = shadowOf(app).getNextStartedActivity();
    assertEquals(NotifyPopupWindowActivity.class.getName(), window.getComponent().getClassName());
    NotifyPopupWindowActivity activity =
        Robolectric.buildActivity(NotifyPopupWindowActivity.class, window).setup().get();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("New follower", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
    assertEquals("Ann follows you now",
        ((TextView) dialog.findViewById(R.id.content)).getText().toString());
    // Its action opens the link in the app (as the notification's tap does) and closes it.
    dialog.findViewById(R.id.btn_action).performClick();
    Intent tap = shadowOf(app).getNextStartedActivity();
    assertEquals(AdsAppActivity.class.getName(),
        app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
    assertEquals(3, tap.getIntExtra("msg_from", 0));
    assertFalse(dialog.isShowing());
    // The closed window ends its activity.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }

  /** Delivers the message with a picture (the push's image) and answers its notification. */
  private Notification shownWithPicture(JSONObject message, String... extras) throws Exception {
    File picture = new File(app.getCacheDir(), "style.png");
    ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
    JSONObject extra = message.getJSONObject("extra").put("large_image_url", picture.getPath())
        .put("show_large_image", true);
    for (int i = 0; i < extras.length; i += 2) {
      extra.put(extras[i], Integer.parseInt(extras[i + 1]));
    }
    deliver(message);
    Notification notification = shown(message.getInt("id"));
    // Each style's tap opens the message's link in the app.
    Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals(AdsAppActivity.class.getName(),
        app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
    assertEquals(message.getInt("id"), tap.getIntExtra("message_msg_id", 0));
    return notification;
  }

  private String text(android.widget.RemoteViews views, int id) {
    return ((TextView) views.apply(app, new FrameLayout(app)).findViewById(id)).getText()
        .toString();
  }

  @Test
  public void theMessagesStyleChoosesTheNotificationsViews() throws Exception {
    // The default (combined) style with a large picture: the compact text view, the picture below.
    Notification combined = shownWithPicture(message(7601, 42));
    assertEquals(R.layout.r8, combined.contentView.getLayoutId());
    assertEquals(R.layout.qv, combined.bigContentView.getLayoutId());
    // An avatar push (push_style): the avatar view, the avatar and picture expanded.
    Notification avatar = shownWithPicture(message(7602, 42), "push_style", "1");
    assertEquals(R.layout.rn, avatar.contentView.getLayoutId());
    assertEquals("Ann follows you now", text(avatar.contentView, R.id.single_text));
    assertEquals(R.layout.ro, avatar.bigContentView.getLayoutId());
    // A small picture in large style: the small picture view, the large picture expanded.
    Notification large = shownWithPicture(message(7603, 42), "small_image_large_style", "1");
    assertEquals(R.layout.r9, large.contentView.getLayoutId());
    assertEquals("Ann follows you now", text(large.contentView, R.id.single_text));
    assertEquals(R.layout.qw, large.bigContentView.getLayoutId());
    // The new display style: the title and description view, the titled picture expanded.
    Notification adaptive = shownWithPicture(message(7604, 42), "push_display_style_new", "1");
    assertEquals(R.layout.ra, adaptive.contentView.getLayoutId());
    assertEquals("New follower", text(adaptive.contentView, R.id.title));
    assertEquals("Ann follows you now", text(adaptive.contentView, R.id.description));
    assertEquals(R.layout.r_, adaptive.bigContentView.getLayoutId());
  }

  @Test
  public void aCompactFloatingPushShowsItsTextAndItsTapOpensItsTarget() throws Exception {
    File picture = new File(app.getCacheDir(), "push.png");
    ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
    ShadowSettings.setCanDrawOverlays(true);
    JSONObject message = message(7502, 43);
    message.getJSONObject("extra").put("is_floating_mode", true).put("floating_window_style", 2)
        .put("large_image_url", picture.getAbsolutePath());
    deliver(message);
    for (int i = 0; i < 300 && shadowOf(app).peekNextStartedActivity() == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    Intent window = shadowOf(app).getNextStartedActivity();
    ActivityController<NotifyPopupWindowActivity> controller =
        Robolectric.buildActivity(NotifyPopupWindowActivity.class, window).setup();
    try {
      // The compact window: the picture and the text, no title or buttons.
      Dialog dialog = ShadowDialog.getLatestDialog();
      TextView content = dialog.findViewById(R.id.notify_pop_content_tv);
      assertEquals("Ann follows you now", content.getText().toString());
      assertEquals(null, dialog.findViewById(R.id.btn_action));
      // A tap anywhere on it opens the link in the app.
      ((View) content.getParent().getParent()).performClick();
      Intent tap = shadowOf(app).getNextStartedActivity();
      assertEquals(AdsAppActivity.class.getName(),
          app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
      assertEquals(3, tap.getIntExtra("msg_from", 0));
    } finally {
      controller.pause().stop().destroy();
    }
  }

  private static PushMessageModel model(JSONObject message) {
    PushMessageModel model = new PushMessageModel();
    model.fromJsonString(message.toString());
    model.wasScreenOn = true;
    return model;
  }

  @Test
  public void aRepeatedPushIsRefused() throws Exception {
    FilterChain chain = FilterChain.getInstance();
    assertFalse(chain.handle(app, model(message(7101, 42))));
    assertTrue(chain.handle(app, model(message(7101, 42))));
    assertFalse(chain.handle(app, model(message(7102, 42))));
  }

  @Test
  public void inQuietHoursAPushIsShownWithoutSoundOrVibration() throws Exception {
    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    // The server's settings turn the quiet hours on: a window that ends just before now,
    // wrapping past midnight, so that now is outside it.
    AppSettingsJobTest.fetch(quietHours((hour + 1) % 24, (hour + 23) % 24));
    PushMessageModel loud = model(message(7301, 42));
    assertFalse(FilterChain.getInstance().handle(app, loud));
    assertTrue(loud.useSound && loud.useVibrate);
    // Now within the window: the message still passes, silenced.
    AppSettingsJobTest.fetch(quietHours(hour, hour));
    PushMessageModel quiet = model(message(7302, 42));
    assertFalse(FilterChain.getInstance().handle(app, quiet));
    assertFalse(quiet.useSound || quiet.useVibrate);
  }

  private static String quietHours(int night, int morning) {
    return "{\"enable_not_disturb_user_at_night\": true, \"not_disturb_min_night_hour_time\": " + night
        + ", \"not_disturb_max_morning_hour_time\": " + morning + "}";
  }

  @Test
  public void aDelayedPushIsDroppedWhenTheScreenWasOff() throws Exception {
    PushSettings pushSettings = ServiceRegistry.getFirst(PushSettings.class);
    PowerManager power = app.getSystemService(PowerManager.class);
    // The start-up's delayed tasks register the screen state receiver; then the user leaves the
    // app's page (the app is in the background 800 ms later) and the screen goes off.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
    ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup().pause();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    try {
      shadowOf(power).setIsInteractive(false);
      // A push whose show may be delayed arrives with the screen off: it is kept for a delayed show.
      deliver(message(7401, 42).put("extra", new JSONObject()
          .put("delay_show_strategy_type", 1).put("delay_show_timeout", 3600)));
      TestApp.await(500, pushSettings::isPushEnabled);
      // The screen comes on: the delayed show's switch is on.
      shadowOf(power).setIsInteractive(true);
      app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
      TestApp.await(500, () -> pushSettings.getPushState().getTypedValue());

      PushMessageModel delayed = model(message(7402, 42));
      delayed.mMessageExtras = new NotifyFlags();
      delayed.mMessageExtras.mFromDelayShow = true;
      delayed.wasScreenOn = false;
      assertTrue(FilterChain.getInstance().handle(app, delayed));
      // The delayed show's switch is off again, marked "screen off" (-1).
      assertFalse(pushSettings.getPushState().getTypedValue());
      assertEquals(-1L, (long) pushSettings.getPushConfig().getTypedValue());
    } finally {
      shadowOf(power).setIsInteractive(true);
      page.resume();
    }
  }
}

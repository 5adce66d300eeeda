/*
 * Supplies helpers that WebShareJobTest reuses, along with its own cases. openPageController
 * routes a url through the scheme manager, picks the BuzzBrowserActivity start out of the
 * application's started intents and sets it up. call hands the page's message queue to the WebView
 * client as a base64 setresult url, the way the page's script would. lastMessage parses the
 * argument of the last script the app evaluated into the page. The cases check a titlebar button
 * call and its click event, and that a refused call is answered while an unknown method is not.
 * They also check that a refused contact invite records nothing and that a follow call updates the
 * server's user.
 */
package com.ss.android.buzz.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import androidx.appcompat.app.AppCompatActivity;
import app.buzz.share.lite.TestApp;
import com.bytedance.router.SmartRouter;
import com.bytedance.sdk.bridge.js.JsBridgeInterface;
import com.ss.android.application.app.schema.SchemaManager;
import com.ss.android.application.article.startup.FollowManager;
import com.ss.android.buzz.BuzzModelConfig;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import server.ApiServer;

/**
 * Job: a web url handed to the app's scheme opener opens BuzzBrowserActivity, which loads the
 * page; the page's queued bridge calls (bytedance://private/setresult/SCENE_FETCHQUEUE) reach the
 * app's named JS methods. Contacts the page invites through window.JsBridge are kept as invited
 * only when the server takes the invitation; the page's follow of a user follows that user.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BuzzBrowserJobTest {
  /**
   * The app answers the page with a javascript: url that calls this handler with one JSON
   * argument; lastMessage strips this prefix and the closing parenthesis.
   */
  private static final String PREFIX = "javascript:window.ToutiaoJSBridge._handleMessageFromToutiao(";

  static BuzzBrowserActivity openPage(Application app, String page) {
    return openPageController(app, page).get();
  }

  /** The page's activity controller, for a test that destroys the activity when it ends. */
  static ActivityController<BuzzBrowserActivity> openPageController(Application app, String page) {
    // Lets delayed tasks posted during app start run before the route is opened.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    SmartRouter.init(app); // as the app's init task does once the main screen starts
    SchemaManager.getInstance().openSchema(app, page, null);
    Intent browser;
    // The scheme opener's starts can include other activities or intents without a component, so
    // this drains the queue until it reaches the browser's intent; if none is found, browser ends
    // null and assertNotNull fails.
    do {
      browser = shadowOf(app).getNextStartedActivity();
    } while (browser != null && (browser.getComponent() == null
        || !BuzzBrowserActivity.class.getName().equals(browser.getComponent().getClassName())));
    assertNotNull(browser);
    ActivityController<BuzzBrowserActivity> controller = Robolectric.buildActivity(BuzzBrowserActivity.class, browser).setup();
    // Runs the work posted during setup, so the page load is recorded before the caller reads it.
    shadowOf(Looper.getMainLooper()).idle();
    return controller;
  }

  /** The page's queue of calls, as its script hands it to the app. */
  static void call(WebView webView, String... messages) {
    // Joins the messages into one JSON array, for example two objects a and b become "[a,b]".
    String queue = "[" + String.join(",", messages) + "]";
    // The array is base64 encoded with NO_WRAP, so no line breaks enter the url after the
    // ampersand.
    webView.getWebViewClient().shouldOverrideUrlLoading(webView, "bytedance://private/setresult/SCENE_FETCHQUEUE&"
        + Base64.encodeToString(queue.getBytes(), Base64.NO_WRAP));
    // Runs the handlers' posted work, so their effects and answers are visible when call returns.
    shadowOf(Looper.getMainLooper()).idle();
  }

  static JSONObject lastMessage(WebView webView) throws Exception {
    String script = shadowOf(webView).getLastEvaluatedJavascript();
    // For a script of PREFIX, then a JSON object, then ")", the substring from PREFIX's length to
    // one before the end leaves just the object.
    return new JSONObject(script.substring(PREFIX.length(), script.length() - 1));
  }

  @Test
  public void aWebUrlOpensTheBrowserWhosePageSetsAndHearsItsTitleButton() throws Exception {
    String page = System.getProperty("buzz.api.server") + "/page.html";
    BuzzBrowserActivity activity = openPage(TestApp.start("{}"), page + "?title=Help");
    WebView webView = activity.getWebView();
    assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(page));

    // Asks the app, under callback c1, to show and enable a titlebar button labelled Done with key
    // done.
    call(webView, "{\"__msg_type\":\"call\",\"func\":\"toggle_titlebar_button\",\"__callback_id\":\"c1\","
        + "\"params\":{\"show\":1,\"enable\":1,\"text\":\"Done\",\"key\":\"done\"}}");
    assertEquals(View.VISIBLE, activity.getDoneButton().getVisibility());
    assertEquals("Done", activity.getDoneButton().getText().toString());

    activity.getDoneButton().performClick();
    // The click is reported to the page as a TitlebarButtonClick event carrying the button's key.
    JSONObject event = lastMessage(webView);
    assertEquals("TitlebarButtonClick", event.getString("__event_id"));
    assertEquals("done", event.getJSONObject("__params").getString("key"));
  }

  @Test
  public void aCallWhoseParamsTheMethodRefusesIsAnsweredAndAnUnknownMethodIsNot() throws Exception {
    String page = System.getProperty("buzz.api.server") + "/page.html";
    WebView webView = openPage(TestApp.start("{}"), page).getWebView();

    // share2Whatsapp with empty params is refused by the method, yet an answer still comes back
    // under callback w1.
    call(webView, "{\"__msg_type\":\"call\",\"func\":\"share2Whatsapp\",\"__callback_id\":\"w1\",\"params\":{}}");
    JSONObject answer = lastMessage(webView);
    assertEquals("w1", answer.getString("__callback_id"));
    // Kept so the next step can show that no new script was evaluated.
    String script = shadowOf(webView).getLastEvaluatedJavascript();

    call(webView, "{\"__msg_type\":\"call\",\"func\":\"no_such_method\",\"__callback_id\":\"n1\",\"params\":{}}");
    // An unchanged last script means the unknown method produced no answer.
    assertEquals(script, shadowOf(webView).getLastEvaluatedJavascript());
  }

  @Test
  public void aContactInviteTheServerRefusesLeavesTheContactsNotInvited() throws Exception {
    String page = System.getProperty("buzz.api.server") + "/page.html";
    // The failures entry targets the contact upload path with status 200, and the invite below is
    // expected to count as refused.
    Application app = TestApp.start("{\"failures\": [{\"path\": \"/api/2/contact/upload\", \"status\": 200}]}");
    WebView webView = openPage(app, page).getWebView();
    // The interface the activity added under the name JsBridge; calling it directly plays the
    // page's script calling window.JsBridge.
    JsBridgeInterface bridge = (JsBridgeInterface) shadowOf(webView).getJavascriptInterface("JsBridge");

    bridge.call("{\"func\":\"app.inviteByContact\",\"__callback_id\":\"i1\",\"params\":{\"data\":"
        + "{\"contact\":[{\"id\":\"7\",\"name\":\"Asha\",\"phoneNumber\":\"5550107\"}]}}}");
    // The answer arrives asynchronously, so this waits until an evaluated script mentions callback
    // i1.
    TestApp.await(2000, () -> {
      String script = shadowOf(webView).getLastEvaluatedJavascript();
      return script != null && script.contains("\"i1\"");
    });
    // The upload request did reach the server, yet the answer's code is 0 and the invited phone is
    // not kept.
    assertTrue(ApiServer.get().requests().stream().anyMatch(r -> r.startsWith("POST /api/2/contact/upload")));
    assertEquals(0, lastMessage(webView).getJSONObject("__params").getInt("code"));
    assertFalse(BuzzModelConfig.diwaliContactInvited.getValue().contains("5550107"));
  }

  @Test
  public void aPagesFollowCallFollowsTheUser() throws Exception {
    Application app = TestApp.start(TestApp.withAccount(
        "{\"users\": [{\"id\": 11, \"name\": \"Cricket Fan\", \"followers_count\": 5}]}", 7));
    TestApp.signIn(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), TestApp.PHONE, TestApp.CODE);
    String page = System.getProperty("buzz.api.server") + "/page.html";
    WebView webView = openPage(app, page).getWebView();
    // Waits until the follow manager has its response provider before the page asks to follow.
    TestApp.await(2000, () -> FollowManager.getInstance().responseProvider != null);
    JsBridgeInterface bridge = (JsBridgeInterface) shadowOf(webView).getJavascriptInterface("JsBridge");

    bridge.call("{\"func\":\"feed.followUser\",\"__callback_id\":\"f1\","
        + "\"params\":{\"user_id\":\"11\",\"user_name\":\"Cricket Fan\",\"status\":\"1\"}}");
    TestApp.await(2000, () -> {
      String script = shadowOf(webView).getLastEvaluatedJavascript();
      return script != null && script.contains("\"f1\"");
    });
    // Code 1 answers the call; the server's user is now followed, and its follower count rose from
    // the seeded 5 to 6.
    assertEquals(1, lastMessage(webView).getJSONObject("__params").getInt("code"));
    assertTrue(ApiServer.get().store().find("users", "id", "11").has("is_following"));
    assertTrue(ApiServer.get().store().find("users", "id", "11").get("is_following").getAsBoolean());
    assertEquals(6, ApiServer.get().store().find("users", "id", "11").get("followers_count").getAsInt());
  }
}

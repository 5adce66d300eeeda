/*
 * Drives the two app-log verify screens through Robolectric and reads the results from
 * AppLog.instance's records. openEditor launches the key/value editor on the fixed EVENT JSON,
 * optionally telling it to refuse. The tests click its buttons, then compare the record count or
 * the params of the latest matching record. The first test also passes the logged params to the
 * show screen and checks its listing text.
 */
package com.ss.android.module.verify_applog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.ss.android.common.applog.AppLog;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * The app-log verify screens: the key/value screen lists an event's fields, sends it through the
 * verifier into the app log, and the show screen lists a sent event's parameters.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AppLogVerifyScreensTest {
  /**
   * An event name plus one field; the editor lays it out as two rows, the second keyed
   * category_name.
   */
  private static final String EVENT = "{\"event\":\"enter_category\",\"category_name\":\"popular\"}";

  /**
   * Returns the live activity after setup so the tests can reach its container and buttons; when
   * verify is true, EXTRA_OK is simply left out.
   */
  private AppLogVerifyTestKeyValueActivity openEditor(Application app, boolean verify) {
    Intent intent = new Intent(app, AppLogVerifyTestKeyValueActivity.class)
        .putExtra(AppLogVerifyTestKeyValueActivity.EXTRA_JSON, EVENT);
    if (!verify) {
      intent.putExtra(AppLogVerifyTestKeyValueActivity.EXTRA_OK, false); // verifying is on unless the opener says no
    }
    return Robolectric.buildActivity(AppLogVerifyTestKeyValueActivity.class, intent).setup().get();
  }

  /**
   * Walks the records newest first and returns the params of the first one whose obj.event equals
   * name, or null when none matches.
   */
  private static JSONObject loggedEvent(String name) {
    List<JSONObject> records = AppLog.instance.getRecords();
    for (int i = records.size() - 1; i >= 0; i--) {
      JSONObject obj = records.get(i).optJSONObject("obj");
      if (obj != null && name.equals(obj.optString("event"))) {
        return obj.optJSONObject("params");
      }
    }
    return null;
  }

  @Test
  public void verifiedEventIsSentAndItsParametersListed() throws Exception {
    Application app = TestApp.start();
    AppLogVerifyTestKeyValueActivity editor = openEditor(app, true);
    // Two rows for one field; the field's key is in the row at index 1.
    assertEquals(2, editor.container.getChildCount());
    EditText key = editor.container.getChildAt(1).findViewById(R.id.verify_applog_keyvalue_key_edit);
    assertEquals("category_name", key.getText().toString());

    editor.sendButton.performClick();
    JSONObject params = loggedEvent("enter_category");
    assertEquals("popular", params.getString("category_name"));
    // EVENT has no __demandId__, so the value 66 was added somewhere between the send click and
    // the log.
    assertEquals("66", params.getString("__demandId__"));

    // Shapes the logged params the way the show screen reads its json extra: an event name plus a
    // parameter object.
    JSONObject sent = new JSONObject().put("event", "enter_category").put("parameter", params);
    Intent show = new Intent(app, ApplogEventVerifyShowActivity.class)
        .putExtra("toast", "verified").putExtra("json", sent.toString());
    ApplogEventVerifyShowActivity screen =
        Robolectric.buildActivity(ApplogEventVerifyShowActivity.class, show).setup().get();
    assertEquals("verified", screen.toastView.getText().toString());
    String listed = screen.paramView.getText().toString();
    // Each parameter is listed as key, two spaces, a colon, two spaces, then the value.
    assertTrue(listed, listed.contains("category_name  :  popular"));
    assertTrue(listed, listed.contains("__demandId__  :  66"));
  }

  @Test
  public void eventTheVerifierRefusesIsNotSent() throws Exception {
    Application app = TestApp.start();
    AppLogVerifyTestKeyValueActivity editor = openEditor(app, false);
    // Comparing the record count before and after the click shows that no event was appended.
    int before = AppLog.instance.getRecords().size();
    editor.sendButton.performClick();
    assertEquals(before, AppLog.instance.getRecords().size());
    // The refusal is reported by this toast text.
    assertEquals("非当前测试需求事件", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void rowWithoutKeyStopsTheSend() {
    Application app = TestApp.start();
    AppLogVerifyTestKeyValueActivity editor = openEditor(app, true);
    // The add button appends a third row at index 2; it gets a value but no key, so the send must
    // append nothing and show a non-empty toast.
    editor.addButton.performClick();
    EditText value = editor.container.getChildAt(2).findViewById(R.id.verify_applog_keyvalue_value_edit);
    value.setText("orphan");
    int before = AppLog.instance.getRecords().size();
    editor.sendButton.performClick();
    assertEquals(before, AppLog.instance.getRecords().size());
    assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
  }
}

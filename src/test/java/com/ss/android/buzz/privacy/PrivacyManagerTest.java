package com.ss.android.buzz.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.lifecycle.LiveData;
import app.buzz.share.lite.TestApp;
import com.google.gson.JsonObject;
import com.ss.android.buzz.privacy.model.PrivacyItem;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import server.ApiServer;

/** The privacy switches and comment filter words, read from and sent to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PrivacyManagerTest {
  private static final String DATA = "{\"privacy\": ["
      + "{\"key\": 1, \"status\": false, \"title\": \"Private account\", \"on_status_value\": 1, \"off_status_value\": 0},"
      + "{\"key\": 401, \"status\": true, \"title\": \"Filter comments\", \"on_status_value\": 1, \"off_status_value\": 0,"
      + " \"comment_filter_words\": [\"spam\"]}]}";

  /** Sends one option and waits for its answer: true when the server took it. */
  private static boolean set(int key, int status, JSONArray words) throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    AtomicBoolean ok = new AtomicBoolean();
    PrivacyManager.INSTANCE.setPrivacyOption(key, status, words, null, null,
        () -> { ok.set(true); done.countDown(); return Unit.INSTANCE; },
        () -> { done.countDown(); return Unit.INSTANCE; });
    assertTrue(done.await(10, TimeUnit.SECONDS));
    return ok.get();
  }

  /**
   * Reads the list again and waits until the main thread has delivered it to the LiveData: the
   * fetch puts a new list in the cache.
   */
  private static PrivacyItem refreshed(int key) throws InterruptedException {
    List<PrivacyItem> earlier = PrivacyManager.INSTANCE.getCachedPrivacyList();
    LiveData<List<PrivacyItem>> list = PrivacyManager.INSTANCE.getPrivacyList(true);
    for (int i = 0; i < 500 && (PrivacyManager.INSTANCE.getCachedPrivacyList() == earlier
        || list.getValue() != PrivacyManager.INSTANCE.getCachedPrivacyList()); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    for (PrivacyItem item : PrivacyManager.INSTANCE.getCachedPrivacyList()) {
      if (item.getKey() == key) return item;
    }
    throw new AssertionError("no item " + key);
  }

  private static JsonObject stored(int key) {
    return ApiServer.get().store().find("privacy", "key", String.valueOf(key));
  }

  @Test
  public void switchesAndFilterWordsAreSentAndReadBack() throws Exception {
    TestApp.start(DATA);
    assertEquals(java.util.Collections.singletonList("spam"), refreshed(401).getCommentFilterWords());
    assertFalse(refreshed(1).getStatus());
    assertFalse(PrivacyReporter.accountPrivate.isEnabled());

    assertTrue(set(401, 1, new JSONArray().put("spam").put("ads")));
    assertEquals("[\"spam\",\"ads\"]", stored(401).get("comment_filter_words").toString());
    assertTrue(set(1, 1, null));
    assertTrue(stored(1).get("status").getAsBoolean());
    // Reading the list again keeps the new switch locally too.
    assertTrue(refreshed(1).getStatus());
    // The local switch is dispatched after the cache is set: wait for it.
    for (int i = 0; i < 500 && !PrivacyReporter.accountPrivate.isEnabled(); i++) {
      Thread.sleep(10);
    }
    assertTrue(PrivacyReporter.accountPrivate.isEnabled());
    assertEquals(2, refreshed(401).getCommentFilterWords().size());
  }

  @Test
  public void anOptionTheServerRefusesReportsAnError() throws Exception {
    TestApp.start(DATA);
    assertFalse(set(999, 1, null));
    assertFalse(stored(401).get("comment_filter_words").toString().contains("ads"));
  }
}

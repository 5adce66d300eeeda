/*
 * Runs ReportRequestThread synchronously on the test thread, with a handler bound to the main
 * looper, then idles that looper so the thread's result message is recorded by its what code. One
 * test sends a chosen and an unchosen reason with text. It checks that a single report is stored
 * with only the chosen type, the text, the group id and an "article" target type. The other test
 * sends no chosen reason and no text, and expects the other code with nothing stored.
 */
package com.ss.android.application.article.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import app.buzz.share.lite.TestApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ss.android.coremodel.ItemIdInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import server.ApiServer;

/** Report: the chosen reasons of an article reach the server stand-in's store. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ReportRequestTest {

  /**
   * Sets type and the selected flag straight on the item's fields; isSelect decides whether the
   * type is sent.
   */
  private static ReportItem reason(int type, boolean chosen) {
    ReportItem item = new ReportItem();
    item.type = type;
    item.isSelect = chosen;
    return item;
  }

  private static List<Integer> send(Application app, List<ReportItem> reasons, String text) {
    List<Integer> answers = new ArrayList<>();
    // Messages sent to this handler are queued on the main looper, so answers only fills after the
    // idle() in send.
    Handler handler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        answers.add(msg.what);
      }
    };
    // Calling run() rather than start() keeps the request on the test thread, so it is finished
    // when the looper is idled. The first ItemIdInfo value, 42, is the group_id the report
    // carries.
    new ReportRequestThread(app, handler, reasons, text, new ItemIdInfo(42, 43, 1), 0).run();
    shadowOf(Looper.getMainLooper()).idle();
    return answers;
  }

  @Test
  public void theChosenReasonsOfAnArticleReachTheStore() {
    Application app = TestApp.start("{}");
    List<Integer> answers = send(app, Arrays.asList(reason(3, true), reason(5, false)), "spam");

    // Success yields exactly one message, with what 1034.
    assertEquals(Arrays.asList(1034), answers);
    JsonArray reports = ApiServer.get().store().list("reports");
    assertEquals(1, reports.size());
    JsonObject report = reports.get(0).getAsJsonObject();
    // Reason 5 was not selected, so only type 3 is sent.
    assertEquals("[3]", report.get("report_types").toString());
    assertEquals("spam", report.get("report_content").getAsString());
    assertEquals(42, report.get("group_id").getAsLong());
    assertEquals("article", report.get("target_type").getAsString());
  }

  @Test
  public void aReportTheServerRefusesIsAFailure() {
    Application app = TestApp.start("{}");
    List<Integer> answers = send(app, Arrays.asList(reason(3, false)), null);

    // With no reason selected and null text, the single message has what 1035 and the reports list
    // stays empty.
    assertEquals(Arrays.asList(1035), answers);
    assertEquals(0, ApiServer.get().store().list("reports").size());
  }
}

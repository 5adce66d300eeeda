package com.ss.android.application.app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.google.gson.JsonArray;
import com.ss.android.application.app.schema.AdsAppActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import server.ApiServer;

/**
 * Feedback through the help page: sslocal://feedback opens FeedBackActivity (the feedback service
 * the start registers), the page's feedback link opens the user's feedback list, whose input
 * sends a text to the server stand-in; the sent message shows in the list.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MyFeedbackJobTest {

  @Test
  public void theHelpPageLeadsToTheListWhoseInputSendsAMessage() throws Exception {
    Application app = TestApp.start("{\"feedback\": [], \"feedback_tip\": {\"content\": \"How can we help?\"}}");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)); // the start's delayed tasks
    Robolectric.buildActivity(AdsAppActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse("sslocal://feedback"))).setup();
    Intent help = shadowOf(app).getNextStartedActivity();
    assertEquals(FeedBackActivity.class.getName(), help.getComponent().getClassName());

    FeedBackActivity helpPage = Robolectric.buildActivity(FeedBackActivity.class, help).setup().get();
    // the page's "feedback" link, through the bridge the feedback service gives the page
    new FeedbackDelegate().createHybridFragment(helpPage)
        .handleUri(null, Uri.parse("sslocal://feedback?position=faq&id=12"));
    Intent mine = shadowOf(helpPage).getNextStartedActivity();
    assertEquals(MyFeedbackActivity.class.getName(), mine.getComponent().getClassName());
    assertEquals("12", mine.getStringExtra("question_id"));

    MyFeedbackActivity list = Robolectric.buildActivity(MyFeedbackActivity.class, mine).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    FeedbackFragment shown = (FeedbackFragment) list.getSupportFragmentManager()
        .findFragmentById(R.id.fragment_container);
    // the list's first load and its follow-up from the server end before the text is sent
    TestApp.await(2000, () -> !shown.hasMoreData && !shown.isLoading);
    CommentInputDialog input = (CommentInputDialog) ShadowDialog.getLatestDialog();
    assertTrue(input.isShowing());
    input.editText.setText("the video stops");
    input.publishButton.performClick();

    JsonArray posted = ApiServer.get().store().list("feedback");
    TestApp.await(2000, () -> posted.size() == 1);
    assertEquals("the video stops", posted.get(0).getAsJsonObject().get("content").getAsString());
    TestApp.await(2000, () -> shown.feedbackItems.stream().anyMatch(i -> "the video stops".equals(i.content)));
  }
}

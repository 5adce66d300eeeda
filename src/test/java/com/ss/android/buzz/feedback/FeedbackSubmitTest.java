package com.ss.android.buzz.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import server.ApiServer;

/** Feedback: a text with a picture goes to the server stand-in; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FeedbackSubmitTest {

  private static JsonArray posted() {
    return ApiServer.get().store().list("feedback");
  }

  @Test
  public void aTextWithAPictureIsSentAndAnEmptyOneIsRefused() throws Exception {
    android.app.Application app = TestApp.start("{\"feedback\": []}");
    // Advancing the main looper a full minute runs the start's delayed tasks before the screen is
    // built, so they do not fire midway through the test.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)); // the start's delayed tasks
    BuzzFeedbackActivity screen = Robolectric.buildActivity(BuzzFeedbackActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    FeedbackFragment form = screen.getFeedbackFragment();

    // Empty: send stays off and nothing goes out.
    screen.findViewById(R.id.right_text).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The form never entered its submitting state, which shows the empty send was refused before
    // any request.
    assertFalse(form.getSubmitting());
    assertEquals(0, posted().size());

    // A picked picture is saved for the upload.
    File png = new File(app.getCacheDir(), "picked.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      // An 8x6 bitmap written as PNG gives a real image file for the screen to read.
      Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // Hands the file's Uri straight to onActivityResult with request code 1, as a picker's reply
    // would arrive, without launching any picker.
    screen.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    // The picture is saved asynchronously, so the test waits up to 1000 ms for the form's path;
    // sending earlier could post without the image.
    TestApp.await(1000, () -> form.getPicturePath() != null);

    ((EditText) screen.findViewById(R.id.content_view)).setText("the video stops");
    screen.findViewById(R.id.right_text).performClick();
    // The screen finishing after the send is the signal that the post completed.
    TestApp.await(1000, screen::isFinishing);

    assertEquals(10001, shadowOf(screen).getResultCode());
    assertEquals(1, posted().size());
    JsonObject message = posted().get(0).getAsJsonObject();
    assertEquals("the video stops", message.get("content").getAsString());
    assertNotNull(message.get("image_url"));
  }
}

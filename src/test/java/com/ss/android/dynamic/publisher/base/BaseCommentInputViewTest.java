package com.ss.android.dynamic.publisher.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The comment input's send rules: blank text can't be sent, the 2000-character limit shows the
 * overrun as a negative count and blocks sending until the text is short enough again.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BaseCommentInputViewTest {
  @Test
  public void blankOrOverlongTextCannotBeSent() {
    BaseCommentInputView view = new BaseCommentInputView(TestApp.start());
    EditText input = view.findViewById(R.id.et_comment);
    TextView send = view.findViewById(R.id.tv_send);
    TextView count = view.findViewById(R.id.text_count);
    assertFalse(send.isEnabled());
    input.setText("   ");
    assertFalse(send.isEnabled());

    char[] text = new char[2001];
    Arrays.fill(text, 'a');
    input.setText(new String(text));
    assertFalse(send.isEnabled());
    assertEquals(View.VISIBLE, count.getVisibility());
    assertEquals("-1", count.getText().toString());

    input.setText(new String(text, 0, 2000));
    assertTrue(send.isEnabled());
    assertEquals(View.GONE, count.getVisibility());
  }
}

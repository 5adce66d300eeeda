package com.ss.android.dynamic.publisher.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.ss.android.uilib.edittext.mention.MentionEditText;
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

  /** A link marked in the text counts as 5 characters against the limit, not its url's length. */
  @Test
  public void linkCountsAsFiveCharacters() {
    BaseCommentInputView view = new BaseCommentInputView(TestApp.start());
    MentionEditText input = view.findViewById(R.id.et_comment);
    TextView count = view.findViewById(R.id.text_count);
    char[] words = new char[1984];
    Arrays.fill(words, 'a');
    // 1985 characters of words and a 15-character link "https://a.co/x ": 2000 in all
    input.setText(new String(words) + " https://a.co/x ");
    input.onMentionSelected("https://a.co/x", "Link");

    assertEquals(1, input.getLinkSpan().length);
    assertEquals(2000 - 2000 + 15 - 5, view.getRemainingCount());
    assertEquals(View.GONE, count.getVisibility());
  }
}

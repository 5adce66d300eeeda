/*
 * Binds BuzzTextPollCoverView directly to a hand-built PollInfo, with no server data, and reads
 * each row's option text and percent from content_layout. Each test sets totalCount separately
 * from the option counts and marks the poll as polled before binding.
 */
package com.ss.android.buzz.feed.component.mediacover.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.ss.android.buzz.OptionInfo;
import com.ss.android.buzz.PollInfo;
import com.ss.android.buzz.feed.component.mediacover.model.PollCoverModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** A text poll's options show whole percents that add up to 100: the rounding gap goes to the largest share. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class TextPollCoverTest {

  /**
   * Sets only an option's text and vote count; its other fields keep their defaults.
   */
  static OptionInfo option(String text, int count) {
    OptionInfo option = new OptionInfo();
    option.setText(text);
    option.setCount(count);
    return option;
  }

  @Test
  public void percentsOfAVotedPollAddUpToAHundred() {
    Application app = TestApp.start();
    PollInfo poll = new PollInfo();
    // Three votes spread over four options: a, b and c each hold a third, 33% as a whole percent,
    // which sums to 99. The one point left over goes to the first option, so the rows read 34, 33,
    // 33, and d with no votes reads 0%.
    poll.totalCount = 3;
    poll.polled = true;
    poll.options = new OptionInfo[] {option("a", 1), option("b", 1), option("c", 1), option("d", 0)};
    BuzzTextPollCoverView view = new BuzzTextPollCoverView(app);
    view.bindData(new PollCoverModel(1, 1, poll, null, true, 1));

    LinearLayout rows = view.findViewById(R.id.content_layout);
    // There is one row per option, including the option with no votes.
    assertEquals(4, rows.getChildCount());
    String[] expected = {"34%", "33%", "33%", "0%"};
    for (int i = 0; i < expected.length; i++) {
      View row = rows.getChildAt(i);
      assertEquals(poll.options[i].getText(), ((TextView) row.findViewById(R.id.content_text)).getText().toString());
      assertEquals(expected[i], ((TextView) row.findViewById(R.id.percent_text)).getText().toString());
    }
  }

  @Test
  public void threeEqualOptionsShowAThirdEach() {
    Application app = TestApp.start();
    PollInfo poll = new PollInfo();
    // Fifteen votes split 5, 5 and 5, so each of the three rows shows 33%.
    poll.totalCount = 15;
    poll.polled = true;
    poll.options = new OptionInfo[] {option("a", 5), option("b", 5), option("c", 5)};
    BuzzTextPollCoverView view = new BuzzTextPollCoverView(app);
    view.bindData(new PollCoverModel(1, 1, poll, null, true, 1));

    LinearLayout rows = view.findViewById(R.id.content_layout);
    assertEquals(3, rows.getChildCount());
    for (int i = 0; i < 3; i++) {
      assertEquals("33%", ((TextView) rows.getChildAt(i).findViewById(R.id.percent_text)).getText().toString());
    }
  }
}

/*
 * Exercises the comment list screen inside a bare AppCompatActivity: the item is bound to the
 * activity's CommentViewModel, and a CommentListFragment is added. The test then reads rows from
 * the fragment's MultiTypeAdapter. Scrolling to the end fetches the second page, and a click on a
 * row opens CommentDetailDialog. The test locates that dialog's CommentDetailFragment to read the
 * reply thread. Every wait lays out the RecyclerView inside the poll so new data is bound before
 * it is checked.
 */
package com.ss.android.buzz.comment.list;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.ss.android.buzz.BuzzArticle;
import com.ss.android.buzz.comment.detail.CommentDetailFragment;
import com.ss.android.buzz.comment.dialog.CommentDetailDialog;
import com.ss.android.buzz.comment.framework.CommentViewModel;
import com.ss.android.uilib.expandabletextviewlibrary.ExpandableTextView;
import java.util.ArrayList;
import java.util.List;
import me.drakeet.multitype.MultiTypeAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * An item's comment list (CommentListFragment) shows the stand-in's comments in rows, pages on to
 * the rest when its last row is reached, and a tap on a comment opens its detail
 * (CommentDetailDialog with CommentDetailFragment), which lists the comment's replies.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CommentListJobTest {
  /**
   * Holds the same 22 comments as the view-model test, but comment 1 also carries a user name and
   * a reply count of 1; comment 2 answers it.
   */
  private static String data() {
    StringBuilder comments = new StringBuilder("{\"id\": 1, \"group_id\": 100, \"item_id\": 100, \"text\": \"c1\","
        + " \"user_name\": \"ann\", \"reply_count\": 1},"
        + "{\"id\": 2, \"group_id\": 100, \"item_id\": 100, \"text\": \"answer\", \"reply_to_comment_id\": 1}");
    for (int id = 3; id <= 22; id++) {
      comments.append(",{\"id\": ").append(id).append(", \"group_id\": 100, \"item_id\": 100, \"text\": \"c")
          .append(id).append("\"}");
    }
    return "{\"comments\": [" + comments + "]}";
  }

  /**
   * Reads the adapter's items rather than the views, so rows not yet on screen still count; only
   * CommentListItem entries are collected, and other row types are skipped.
   */
  private static List<String> texts(RecyclerView rows) {
    List<String> texts = new ArrayList<>();
    for (Object item : ((MultiTypeAdapter) rows.getAdapter()).getItems()) {
      if (item instanceof CommentListItem) {
        texts.add(((CommentListItem) item).getComment().getText());
      }
    }
    return texts;
  }

  @Test
  public void commentsAreListedPagedAndARepliesThreadOpens() throws Exception {
    TestApp.start(data());
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    BuzzArticle item = new BuzzArticle();
    item.setGroupId(100L);
    item.setItemId(100L);
    // The item is bound to the activity-scoped model before the fragment is added, so the model
    // already holds the item when the fragment starts.
    ViewModelProviders.of(activity).get(CommentViewModel.class).bind(item);
    CommentListFragment list = CommentListFragment.Companion.newInstance(0L, -1L, 0L);
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
    RecyclerView rows = list.requireView().findViewById(R.id.recyclerView);

    // The first page gives 20 comment rows, with the highest fixture id, c22, first.
    TestApp.await(2000, () -> { TestApp.layOut(rows); return texts(rows).size() == 20; });
    assertEquals("c22", texts(rows).get(0));
    // Scrolling to position 20, the last row, requests the next page, which adds c1 as the 21st
    // row.
    rows.scrollToPosition(20);
    TestApp.await(2000, () -> { TestApp.layOut(rows); return texts(rows).size() == 21; });
    assertEquals("c1", texts(rows).get(20));

    // The holder at adapter position 20 is c1's row; its content view must show that text before
    // it is clicked.
    RecyclerView.ViewHolder first = rows.findViewHolderForAdapterPosition(20);
    assertEquals("c1", ((ExpandableTextView) first.itemView.findViewById(R.id.ss_content)).getContent());
    first.itemView.performClick();
    // The click opens the dialog asynchronously, so the test waits for its tag and then for the
    // detail fragment inside it.
    TestApp.await(2000, () -> activity.getSupportFragmentManager().findFragmentByTag(CommentDetailDialog.TAG) != null);
    CommentDetailDialog dialog =
        (CommentDetailDialog) activity.getSupportFragmentManager().findFragmentByTag(CommentDetailDialog.TAG);
    TestApp.await(2000, () -> dialog.getDetailFinder().findDetailFragment() != null);
    CommentDetailFragment detail = dialog.getDetailFinder().findDetailFragment();
    RecyclerView thread = detail.requireView().findViewById(R.id.comment_list);
    // The thread lists the tapped comment first, followed by its reply "answer".
    TestApp.await(2000, () -> { TestApp.layOut(thread); return texts(thread).contains("answer"); });
    assertEquals("c1", texts(thread).get(0));
  }
}

/*
 * Types '@' into the publisher's comment field and catches the activity-for-result that this
 * starts. It then builds that search activity from the same intent, searches users from
 * UserSearchResultTest.USERS and picks the first result. Finally it hands the picker's result back
 * to the host activity. The order matters: the intent is taken from the host's shadow before the
 * picker exists. The result code and intent are delivered by hand with receiveResult, because
 * Robolectric does not pass results between activities on its own.
 */
package com.ss.android.dynamic.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.router.RouterManager;
import com.ss.android.buzz.comment.framework.CommentUtilsKtKt;
import com.ss.android.buzz.search.BuzzSearchActivity;
import com.ss.android.buzz.search.BuzzSearchFragment;
import com.ss.android.buzz.search.UserSearchResultTest;
import com.ss.android.buzz.search.view.BuzzSearchInputView;
import com.ss.android.buzz.user.search.SearchUserFragment;
import com.ss.android.dynamic.publisher.view.BuzzCommentDialogFragment;
import com.ss.android.publishservice.PublishParams;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;

/**
 * Mentions: '@' typed in the publisher opens the user picker (the search route, style 2), whose
 * search lists the stand-in's users that match; the chosen one is inserted into the text.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MentionJobTest {
  @Test
  public void anAtOpensThePickerAndTheChosenUserIsInserted() throws Exception {
    Application app = TestApp.start(UserSearchResultTest.USERS);
    RouterManager.Holder.INSTANCE.init(app); // the route table, as the app's router start fills it
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    CommentUtilsKtKt.showPublishDialog(activity, activity.getSupportFragmentManager(), new PublishParams(), 1);
    TestApp.await(2000, () -> activity.getSupportFragmentManager().findFragmentByTag("publish") != null);
    BuzzCommentDialogFragment publisher =
        (BuzzCommentDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("publish");
    TestApp.await(2000, publisher::isAdded);
    EditText input = publisher.getBaseCommentView().findViewById(R.id.et_comment);
    input.setText("hi ");
    // The cursor sits at offset 3, the end of "hi ". The '@' is inserted there as an edit at the
    // cursor rather than by replacing the whole text.
    input.setSelection(3);
    input.getText().insert(3, "@");

    ShadowActivity shadow = shadowOf(activity);
    // Takes the latest activity started for a result. Its "style" extra must be 2, and -1 marks a
    // missing extra.
    ShadowActivity.IntentForResult opened = shadow.getNextStartedActivityForResult();
    assertEquals(BuzzSearchActivity.class.getName(), opened.intent.getComponent().getClassName());
    assertEquals(2, opened.intent.getIntExtra("style", -1));

    // The picker is built from the captured intent, so it receives the same style extra.
    BuzzSearchActivity picker = Robolectric.buildActivity(BuzzSearchActivity.class, opened.intent).setup().get();
    BuzzSearchFragment page =
        (BuzzSearchFragment) picker.getSupportFragmentManager().findFragmentByTag("search_fragment");
    // Of the search page's child fragments, the last SearchUserFragment is kept; users stays null
    // if there is none.
    SearchUserFragment users = null;
    for (Fragment tab : page.getChildFragmentManager().getFragments()) {
      if (tab instanceof SearchUserFragment) users = (SearchUserFragment) tab;
    }
    // the user types once the picker's own first load (the search history) has answered: an answer
    // handled after the typed word's would be put under its results (the looper's clock, not the
    // API threads, passes the typing pause)
    SwipeRefreshLayout loading = users.requireView().findViewById(R.id.refresh_layout);
    TestApp.await(2000, () -> !loading.isRefreshing());
    ((BuzzSearchInputView) page.getView().findViewById(R.id.search_input_view)).getEditText().setText("cricket");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the typing pause
    RecyclerView list = users.getRecyclerView();
    // Exactly two stored users are expected to match "cricket".
    TestApp.await(2000, () -> list.getAdapter().getItemCount() == 2);
    // The list is laid out so that getChildAt returns bound rows.
    TestApp.layOut(list);
    assertEquals("Cricket Fan", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
    assertEquals("the cricketer", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());

    // Clicking the first row must finish the picker with RESULT_OK.
    list.getChildAt(0).performClick();
    ShadowActivity pickerShadow = shadowOf(picker);
    assertTrue(picker.isFinishing());
    assertEquals(Activity.RESULT_OK, pickerShadow.getResultCode());
    // The original intent serves as the request key, so the host gets the picker's result as if it
    // had been delivered.
    shadow.receiveResult(opened.intent, pickerShadow.getResultCode(), pickerShadow.getResultIntent());
    Editable text = input.getText();
    // Only the start of the text is pinned, since what follows the name may vary. The message
    // shows the full text on failure.
    assertTrue(text.toString(), text.toString().startsWith("hi @Cricket Fan"));
  }
}

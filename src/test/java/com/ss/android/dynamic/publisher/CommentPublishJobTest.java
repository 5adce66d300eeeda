/*
 * Drives the comment publisher on a bare AppCompatActivity. The first test binds a
 * CommentViewModel to item 100, loads its list and opens the publisher dialog. It types and sends
 * a comment, gets past the sign-in prompt, then checks three things: the new comment heads the top
 * list, the server's store holds it under id 2, and the dialog is gone. The second test opens the
 * publisher through the registered CommentFragmentFactory, asks for page 2 and checks the
 * resulting state. Both tests find the dialog by the "publish" tag and wait for it to be added
 * before touching its views.
 */
package com.ss.android.dynamic.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.buzz.BuzzArticle;
import com.ss.android.buzz.account.BuzzSignInHintDialog;
import com.ss.android.buzz.comment.CommentFragmentFactory;
import com.ss.android.buzz.comment.base.Comment;
import com.ss.android.buzz.comment.framework.CommentRemoteDataSource;
import com.ss.android.buzz.comment.framework.CommentUtilsKtKt;
import com.ss.android.buzz.comment.framework.CommentViewModel;
import com.ss.android.dynamic.publisher.base.BasePublishDialog;
import com.ss.android.dynamic.publisher.view.BuzzCommentDialogFragment;
import com.ss.android.publishservice.PublishParams;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import server.ApiServer;

/**
 * Publish, comment: the comment bar opens the publisher (PublishService); a new user's written
 * comment asks them to sign in, and signed in (the store's account) it is sent through it, shows
 * first in the item's comment list, reaches the server stand-in, and the publisher closes.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CommentPublishJobTest {
  @Test
  public void aWrittenCommentIsPublishedListedAndStored() throws Exception {
    // The store starts with one comment, id 1, on group and item 100; the sent comment is later
    // expected back with id 2.
    TestApp.start(TestApp.withAccount(
        "{\"comments\": [{\"id\": 1, \"group_id\": 100, \"item_id\": 100, \"text\": \"first\"}]}", 9));
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    CommentViewModel model = ViewModelProviders.of(activity).get(CommentViewModel.class);
    // Loads and sends go through a CommentRemoteDataSource, so both reach the app's API server
    // rather than a local source.
    model.setCommentService(new CommentRemoteDataSource());
    BuzzArticle item = new BuzzArticle();
    item.setGroupId(100L);
    item.setItemId(100L);
    model.bind(item);
    model.loadList();
    TestApp.await(2000, () -> model.getCommentListLiveData().getValue() != null);
    // The list object is kept, not re-read. The later wait checks this same list, so the sent
    // comment must be inserted into it.
    List<Comment> top = model.getCommentListLiveData().getValue().getMTopComments();

    CommentUtilsKtKt.showPublishDialog(activity, activity.getSupportFragmentManager(), new PublishParams(), 1);
    // The dialog is committed asynchronously. The test first waits for the tag to resolve, then
    // for the fragment to be added, before its views are used.
    TestApp.await(2000, () -> activity.getSupportFragmentManager().findFragmentByTag("publish") != null);
    BuzzCommentDialogFragment publisher =
        (BuzzCommentDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("publish");
    TestApp.await(2000, publisher::isAdded);
    EditText input = publisher.getBaseCommentView().findViewById(R.id.et_comment);
    input.setText("nice post");
    publisher.getBaseCommentView().findViewById(R.id.tv_send).performClick();
    // a new user is asked to sign in first; signed in, the comment goes
    TestApp.await(2000, () -> ShadowDialog.getLatestDialog() instanceof BuzzSignInHintDialog);
    // enterSignIn reports whether signing in succeeded; the pending send only continues after it.
    assertTrue(TestApp.enterSignIn(TestApp.PHONE, TestApp.CODE));

    // Waits until the head of the top list has publish status 0 and id 2. Only then are its text
    // and the store's record compared.
    TestApp.await(2000, () -> !top.isEmpty() && top.get(0).getPublishStatus() == 0 && top.get(0).getId() == 2L);
    assertEquals("nice post", top.get(0).getText());
    // The store is searched under "comments" with the id given as the string "2".
    assertEquals("nice post", ApiServer.get().store().find("comments", "id", "2").get("text").getAsString());
    // The publisher closes itself after a send, not at once, so its removal is awaited before the
    // assert.
    TestApp.await(2000, () -> !publisher.isAdded());
    assertFalse(publisher.isAdded());
  }

  @Test
  public void theCommentServiceOpensThePublisherOnTheAskedPage() throws Exception {
    TestApp.start();
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    // 2: the emoji board, keyboard down
    CommentFragmentFactory.Defaults.showFragmentInActivity(ServiceRegistry.getFirst(CommentFragmentFactory.class),
        activity, activity.getSupportFragmentManager(), new PublishParams(), 2, 0, null);
    TestApp.await(2000, () -> activity.getSupportFragmentManager().findFragmentByTag("publish") != null);
    BuzzCommentDialogFragment publisher =
        (BuzzCommentDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("publish");
    TestApp.await(2000, publisher::isAdded);
    // Asking for page 2 with keyboard flag 0 must leave the dialog in STATE_INPUT_OPEN.
    assertEquals(BasePublishDialog.STATE_INPUT_OPEN, publisher.getState());
  }
}

/*
 * Drives CommentViewModel against the fixture that TestApp.start loads into ApiServer. Each test
 * builds a model bound to group and item 100 with a CommentRemoteDataSource, then calls loadList,
 * loadDetail, publishContent or postComment. Because the work finishes asynchronously, each test
 * polls with TestApp.await until a LiveData value or list changes. The tests then check both what
 * the model exposes and what ApiServer's store holds. Each test loads a list before publishing,
 * then watches that same response object's top comments, since the posted comment is inserted
 * there rather than delivered as a new LiveData value.
 */
package com.ss.android.buzz.comment.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.buzz.share.lite.TestApp;
import com.ss.android.buzz.BuzzArticle;
import com.ss.android.buzz.comment.base.Comment;
import com.ss.android.buzz.comment.detail.CommentDetailResp;
import com.ss.android.buzz.comment.list.response.CommentListResp;
import com.ss.android.publishservice.PublishContent;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import server.ApiServer;

/**
 * Through the comment screens' view model: an item's comments come from the server stand-in page by
 * page (20 a page), a comment's replies are listed, a posted comment is stored and shown first in
 * the list, sent; an empty one is refused by the server and marked failed.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CommentViewModelTest {
  /**
   * Builds 22 comments for group and item 100: ids 1 and 3 to 22 are top-level, and id 2 replies
   * to 1. That gives 21 top-level comments, so at 20 a page the second page adds one more, and the
   * test finds id 1 there.
   */
  private static String data() {
    StringBuilder comments = new StringBuilder("{\"id\": 1, \"group_id\": 100, \"item_id\": 100, \"text\": \"c1\"},"
        + "{\"id\": 2, \"group_id\": 100, \"item_id\": 100, \"text\": \"answer\", \"reply_to_comment_id\": 1}");
    // Ids 3 through 22 inclusive add 20 entries, so the highest fixture id is 22, and the tests
    // expect a new comment to get id 23.
    for (int id = 3; id <= 22; id++) {
      comments.append(",{\"id\": ").append(id).append(", \"group_id\": 100, \"item_id\": 100, \"text\": \"c")
          .append(id).append("\"}");
    }
    return "{\"comments\": [" + comments + "]}";
  }

  private static List<Long> ids(List<Comment> comments) {
    return comments.stream().map(Comment::getId).collect(Collectors.toList());
  }

  /**
   * The bound article's group and item ids match the fixture's 100, so the list and detail
   * requests select those comments.
   */
  private static CommentViewModel model() {
    CommentViewModel model = new CommentViewModel();
    model.setCommentService(new CommentRemoteDataSource());
    BuzzArticle item = new BuzzArticle();
    item.setGroupId(100L);
    item.setItemId(100L);
    model.bind(item);
    return model;
  }

  @Test
  public void commentsArePagedAnsweredAndPosted() throws Exception {
    TestApp.start(data());
    CommentViewModel model = model();
    model.loadList();
    // The first loadList has produced a value once LiveData is non-null; the first page should
    // hold 20 comments and report more to come.
    TestApp.await(2000, () -> model.getCommentListLiveData().getValue() != null);
    CommentListResp first = model.getCommentListLiveData().getValue();
    assertEquals(20, first.getData().size());
    assertTrue(first.getHasMore());
    // The second loadList fetches the next page; the wait compares identity with the first
    // response because the merged result arrives as a different object.
    model.loadList();
    TestApp.await(2000, () -> model.getCommentListLiveData().getValue() != first);
    CommentListResp all = model.getCommentListLiveData().getValue();
    assertEquals(21, all.getData().size());
    // After the merge, index 20 is the 21st and last entry, the fixture's first comment.
    assertEquals(1L, all.getData().get(20).getId());
    assertFalse(all.getHasMore());

    // Opens comment 1's detail; its replies should be exactly comment 2, the only fixture entry
    // with reply_to_comment_id 1.
    model.loadDetail(all.getData().get(20));
    TestApp.await(2000, () -> model.getCommentDetailLiveData().getValue() != null);
    CommentDetailResp detail = model.getCommentDetailLiveData().getValue();
    assertEquals(java.util.Arrays.asList(2L), ids(detail.getReplies()));
    model.getCommentDetailLiveData().setValue(null);

    // The text has surrounding spaces, and both the shown comment and the stored record are
    // expected to read "hello", so it is trimmed before storage.
    model.publishContent(new PublishContent(" hello "), null);
    // Polls the already-delivered list's top comments rather than LiveData, waiting until its head
    // exists and has publish status 0.
    TestApp.await(2000, () -> {
      Comment shown = all.getMTopComments().isEmpty() ? null : all.getMTopComments().get(0);
      return shown != null && shown.getPublishStatus() == 0;
    });
    Comment posted = all.getMTopComments().get(0);
    assertEquals(23L, posted.getId());
    assertEquals("hello", posted.getText());
    // Looks the new comment up in the server store by id "23" to confirm it was stored with the
    // trimmed text.
    assertEquals("hello", ApiServer.get().store().find("comments", "id", "23").get("text").getAsString());
    assertEquals(22, all.getMCommentCount());
  }

  @Test
  public void anEmptyCommentIsRefused() throws Exception {
    TestApp.start(data());
    CommentViewModel model = model();
    model.loadList();
    TestApp.await(2000, () -> model.getCommentListLiveData().getValue() != null);
    CommentListResp list = model.getCommentListLiveData().getValue();
    // A whitespace-only comment still appears at the head of the top comments, but with status 2,
    // and the store keeps only the fixture's 22 comments.
    model.publishContent(new PublishContent("  "), null);
    TestApp.await(2000, () -> !list.getMTopComments().isEmpty() && list.getMTopComments().get(0).getPublishStatus() == 2);
    assertEquals(22, ApiServer.get().store().list("comments").size());
  }

  @Test
  public void aFailedCommentIsPostedAgainInItsPlace() throws Exception {
    TestApp.start(data());
    // Adding a status-500 failure for the post path before the model is built makes the first
    // publish fail.
    ApiServer.get().store().list("failures").add(com.google.gson.JsonParser.parseString(
        "{\"path\": \"/api/2/comment_v2/post\", \"status\": 500}"));
    CommentViewModel model = model();
    model.loadList();
    TestApp.await(2000, () -> model.getCommentListLiveData().getValue() != null);
    List<Comment> top = model.getCommentListLiveData().getValue().getMTopComments();
    model.publishContent(new PublishContent("again"), null);
    TestApp.await(2000, () -> !top.isEmpty() && top.get(0).getPublishStatus() == 2);
    // Removing that failure lets the next post through.
    ApiServer.get().store().list("failures").remove(0);
    // Retrying the failed comment must reuse its row: the list still holds one top comment, now
    // with id 23 and status 0.
    model.postComment(top.get(0));
    TestApp.await(2000, () -> top.get(0).getPublishStatus() == 0);
    assertEquals(1, top.size());
    assertEquals(23L, top.get(0).getId());
    assertEquals("again", ApiServer.get().store().find("comments", "id", "23").get("text").getAsString());
  }
}

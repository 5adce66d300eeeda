/*
 * Plain unit tests without Robolectric: each response is parsed from JSON with the shared Gson
 * from GsonProvider, and its getItems rows or comment lists are inspected. They cover how merge
 * uses cursors, which end row closes the list, how a reply that follows its comment is folded
 * under it, and how CommentUtilsKtKt's modifyReplyCount and removeComment keep reply counts.
 */
package com.ss.android.buzz.comment.list.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.ss.android.buzz.comment.base.Comment;
import com.ss.android.buzz.comment.base.CommentUtilsKtKt;
import com.ss.android.buzz.comment.list.CommentListCommentItem;
import com.ss.android.buzz.comment.list.CommentListFooterErrorItem;
import com.ss.android.buzz.comment.list.CommentListLoadingItem2;
import com.ss.android.buzz.comment.list.CommentListWriteItem;
import com.ss.android.buzz.comment.list.ListItem;
import com.ss.android.utils.GsonProvider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;

/**
 * The rules the comment list rests on: pages merge by cursor, the list's end rows, replies
 * folded under their comment, and a posted or deleted reply changing its thread's counts.
 */
public class CommentListRulesTest {
  private static CommentListResp page(String json) {
    return GsonProvider.getGson().fromJson(json, CommentListResp.class);
  }

  private static List<Comment> comments(String json) {
    return GsonProvider.getGson().fromJson(json, new TypeToken<ArrayList<Comment>>() {}.getType());
  }

  private static List<Long> ids(List<Comment> list) {
    return list.stream().map(Comment::getId).collect(Collectors.toList());
  }

  /**
   * Returns the final row, which the tests use to tell the loading, error and write rows apart.
   */
  private static ListItem last(CommentListResp resp) {
    List<ListItem> items = resp.getItems();
    return items.get(items.size() - 1);
  }

  @Test
  public void pagesMergeByCursorAndAGapStopsPaging() {
    CommentListResp first = page("{\"cursor\": 2, \"has_more\": true, \"data\": [{\"id\": 3}, {\"id\": 2}]}");
    CommentListResp next = page("{\"cursor\": 4, \"has_more\": false, \"data\": [{\"id\": 2}, {\"id\": 1}]}");
    // setThisCursor(2) equals the first page's cursor 2, so the merge is accepted: data [3, 2]
    // plus [2, 1] becomes [3, 2, 1] with the duplicate 2 dropped, has_more comes from the later
    // page as false, and the list ends in a loading row.
    next.setThisCursor(2);
    CommentListResp merged = first.merge(next);
    assertEquals(Arrays.asList(3L, 2L, 1L), ids(merged.getData()));
    assertFalse(merged.getHasMore());
    assertTrue(last(merged) instanceof CommentListLoadingItem2);

    // With cursor 6 the page does not follow the first page's cursor 2, so only the first page's
    // [3, 2] is kept, paging stops, and the list ends in an error footer.
    next.setThisCursor(6);
    CommentListResp gap = first.merge(next);
    assertEquals(Arrays.asList(3L, 2L), ids(gap.getData()));
    assertFalse(gap.getHasMore());
    assertTrue(last(gap) instanceof CommentListFooterErrorItem);
  }

  @Test
  public void anEmptyListAsksForTheFirstComment() {
    // An empty page yields exactly one row, the write row.
    List<ListItem> items = page("{\"has_more\": false, \"data\": []}").getItems();
    assertEquals(1, items.size());
    assertTrue(items.get(0) instanceof CommentListWriteItem);
  }

  @Test
  public void aReplyRightAfterItsCommentIsFoldedUnderIt() {
    // Comment 4 replies to 1 and comes right after it, so it lands in comment 1's reply list
    // instead of a row of its own, and comment 2 becomes the second row.
    CommentListResp resp = page("{\"has_more\": false, \"data\": [{\"id\": 1},"
        + " {\"id\": 4, \"reply_to_comment_id\": 1}, {\"id\": 2}]}");
    List<ListItem> items = resp.getItems();
    assertEquals(3, items.size());
    Comment root = ((CommentListCommentItem) items.get(0)).getComment();
    assertEquals(Arrays.asList(4L), ids(root.getReplyComments()));
    assertEquals(2L, ((CommentListCommentItem) items.get(1)).getComment().getId());
  }

  @Test
  public void aPostedReplyIsCountedAndADeletedOneUncounted() {
    List<Comment> list = comments("[{\"id\": 1, \"reply_count\": 1}, {\"id\": 4, \"reply_to_comment_id\": 1},"
        + " {\"id\": 2}]");
    // Reply 5 answers 4, which itself answers root 1, so the new reply belongs to root 1's thread.
    Comment reply = comments("[{\"id\": 5, \"reply_to_comment_id\": 4}]").get(0);
    reply.setArticleInfo(0, 0, 0, 1);
    // modifyReplyCount returns true and inserts 5 right after 4; root 1's count goes from 1 to 2,
    // and comment 4's count from 0 to 1.
    assertTrue(CommentUtilsKtKt.modifyReplyCount(list, reply));
    // the reply follows the comment it answers; that comment and the thread's root count it
    assertEquals(Arrays.asList(1L, 4L, 5L, 2L), ids(list));
    assertEquals(2, list.get(0).getReplyCount());
    assertEquals(1, list.get(1).getReplyCount());

    // Removing comment 4 also drops its answer 5, and root 1's count returns from 2 to 1.
    assertTrue(CommentUtilsKtKt.removeComment(list, list.get(1)));
    // the deleted reply's own answers go with it
    assertEquals(Arrays.asList(1L, 2L), ids(list));
    assertEquals(1, list.get(0).getReplyCount());
  }
}

/*
 * Listener contract for actions on feed items: replies, comments, item and batch actions, clicks
 * with or without share platforms, shows and deletions. Most action methods report back through a
 * DetailActionCallback. onItemIdAction is the only method that returns a value, a boolean.
 */
package com.ss.android.application.services;

import com.ss.android.coremodel.ItemIdInfo;
import com.ss.android.coremodel.SharePlatform;
import com.ss.android.coremodel.SpipeItem;
import com.ss.android.detailaction.DetailActionCallback;

import java.util.List;

public interface SpipeItemActionListener {
  void onReplyAction(int action, String replyId, String groupKey, DetailActionCallback callBack);


  void onItemsDeleted(int type, List<Integer> selectedIndexes, SpipeItem item);

  void onItemShow(int position, SpipeItem item);

  void onCommentAction(int action, String id, String groupKey, DetailActionCallback callBack);

  void onItemsAction(int action, List<String> ids, DetailActionCallback callback);

  /**
   * EmptyItemActionListener answers false here for every input.
   */
  boolean onItemIdAction(String url, long groupId, ItemIdInfo itemIdInfo, DetailActionCallback callback);

  void onItemClickWithTags(
      int rxType, int gType, SpipeItem item, List<SharePlatform> shareChannelList);

  void onItemAction(int action, SpipeItem item, DetailActionCallback callBack);

  void onItemClick(int rxType, int gType, SpipeItem item);
}

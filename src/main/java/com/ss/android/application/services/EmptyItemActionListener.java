/*
 * SpipeItemActionListener in which every callback is dropped. No DetailActionCallback handed to it
 * is ever invoked, and no item, id list or share platform list is read or changed.
 */
package com.ss.android.application.services;

import com.ss.android.coremodel.ItemIdInfo;
import com.ss.android.coremodel.SharePlatform;
import com.ss.android.coremodel.SpipeItem;
import com.ss.android.detailaction.DetailActionCallback;

import java.util.List;

public final class EmptyItemActionListener implements SpipeItemActionListener {
  @Override
  public void onReplyAction(int position, String columnGroupKey, String id, DetailActionCallback callback) {

  }

  @Override
  public void onItemsDeleted(int orientation, List<Integer> indexes, SpipeItem model) {

  }

  @Override
  public void onItemShow(int position, SpipeItem item) {

  }

  @Override
  public void onCommentAction(int position, String key, String groupKey, DetailActionCallback callback) {

  }

  @Override
  public void onItemsAction(int action, List<String> ids, DetailActionCallback callback) {

  }

  /**
   * The only method with a result; it returns false whatever the arguments, so a caller waiting on
   * the callback gets nothing back.
   */
  @Override
  public boolean onItemIdAction(String type, long id, ItemIdInfo groupKey, DetailActionCallback callback) {
    return false;
  }

  @Override
  public void onItemClickWithTags(int position, int rxType, SpipeItem item, List<SharePlatform> shareChannelList) {

  }

  @Override
  public void onItemAction(int action, SpipeItem item, DetailActionCallback callback) {
  }

  @Override
  public void onItemClick(int position, int rxType, SpipeItem item) {

  }
}

/*
 * Block list view and item callback contracts. The view shows lists, block state and results,
 * while the callback handles block, unblock, refresh and load-more actions.
 */
package com.ss.android.buzz.block.presenter;

import com.ss.android.buzz.block.model.BlockItem;

import java.util.ArrayList;

public interface BlockPresenterContract {

  interface BlockListView {

    void showBlockState(boolean enable, BlockItem.BlockUser blockUser);

    void showBlockList(ArrayList<BlockItem> items);

    void showBlockResult(BlockItem.BlockUser blockUser);
  }

  interface BlockItemCallback {

    void onUnblock(BlockItem.BlockUser blockUser);

    void onBlock(BlockItem.BlockUser blockUser);

    void onRefresh();

    void onLoadMore();
  }
}

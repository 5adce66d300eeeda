/*
 * Gson model of one page of blocked users, holding a more-pages flag, the last id and the user
 * list.
 */
package com.ss.android.buzz.block.model;

import java.util.ArrayList;

public final class BlockListResponse {

  @com.google.gson.annotations.SerializedName("has_more")
  public boolean hasMore;
  @com.google.gson.annotations.SerializedName("last_id")
  public long lastId;
  @com.google.gson.annotations.SerializedName("blocking_users")
  public ArrayList<BlockItem.BlockUser> blockUsers;

  public BlockListResponse() {
  }
}

/*
 * Gson model of a block call result, where code 0 means success.
 */
package com.ss.android.buzz.block.model;

public final class BlockResponse {

  @com.google.gson.annotations.SerializedName("code")
  public int code;

  public final boolean isSuccess() {
    return this.code == 0;
  }

  public BlockResponse() {
  }
}

/*
 * Block operations: keyword validation, blocking a user for a given time, setting or clearing a
 * block, and asking whether a user is blocked. Each async call takes a continuation argument.
 */
package com.ss.android.buzz.block;

import android.content.Context;

import com.ss.android.buzz.block.model.BlockResponse;

public abstract interface BlockRepository {

  public abstract boolean isValidKeyword(String keyword);

  public abstract Object blockUser(Context context, long uid, int time,
      kotlin.coroutines.b<Object> continuation);

  public abstract Object updateBlock(
      Context context,
      long uid, boolean block,
      kotlin.coroutines.b<? super BlockResponse> continuation
  );

  public abstract Object isBlocked(
      Context context,
      long uid, kotlin.coroutines.b<? super Boolean> continuation
  );
}

/*
 * Implements BlockRepository with fixed answers: no user is blocked, no keyword is valid, and
 * follower removal reports false. Block and update calls return null without doing any work.
 */
package com.ss.android.buzz.block

import android.content.Context
import com.ss.android.buzz.block.model.BlockResponse

/**
 * No-op [BlockRepository] implementation.
 */
class NoOpBlockService : BlockRepository {
  override suspend fun isBlocked(context: Context, userId: Long): Boolean {
    return false
  }

  override suspend fun blockUser(context: Context, userId: Long, blockSource: Int): Any? {
    return null
  }

  override suspend fun updateBlock(context: Context, userId: Long, unblock: Boolean): BlockResponse? {
    return null
  }

  override fun isValidKeyword(url: String): Boolean {
    return false
  }

  override suspend fun removeFollower(context: Context, uid: Long): Boolean {
    return false
  }
}

package com.ss.android.buzz.block

import android.content.Context
import com.ss.android.buzz.block.model.BlockResponse

interface BlockRepository {

  fun isValidKeyword(keyword: String): Boolean

  suspend fun blockUser(context: Context, uid: Long, time: Int): Any?

  suspend fun updateBlock(context: Context, uid: Long, block: Boolean): BlockResponse?

  suspend fun isBlocked(context: Context, uid: Long): Boolean

  /** Removes the user from this account's followers; true when the server did. */
  suspend fun removeFollower(context: Context, uid: Long): Boolean
}

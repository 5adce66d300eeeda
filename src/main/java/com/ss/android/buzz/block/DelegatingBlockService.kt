/*
 * Forwards each BlockRepository call to the first BlockRepository registered in ServiceRegistry.
 * The lookup runs again on every call and is not cached, so callers can hold this one object while
 * the working implementation is registered elsewhere.
 */
package com.ss.android.buzz.block

import android.content.Context
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.block.model.BlockResponse

object DelegatingBlockService : BlockRepository {
  override fun isValidKeyword(url: String): Boolean {
    return getService().isValidKeyword(url)
  }

  override suspend fun isBlocked(context: Context, userId: Long): Boolean {
    return getService().isBlocked(context, userId)
  }

  override suspend fun blockUser(context: Context, userId: Long, blockSource: Int): Any? {
    return getService().blockUser(context, userId, blockSource)
  }

  override suspend fun updateBlock(context: Context, userId: Long, unblock: Boolean): BlockResponse? {
    return getService().updateBlock(context, userId, unblock)
  }

  override suspend fun removeFollower(context: Context, uid: Long): Boolean {
    return getService().removeFollower(context, uid)
  }

  private fun getService() = ServiceRegistry.getFirst(BlockRepository::class.java)
}

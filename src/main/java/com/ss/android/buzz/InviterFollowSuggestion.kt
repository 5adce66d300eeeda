/*
 * After waiting afterTime milliseconds, switches to the fast main dispatcher and reads two stored
 * ids from InviterModel. It then fetches a follow list for them and, if any users come back while
 * a FragmentManager exists, shows an inviter follow dialog and enqueues it with LayerScheduler.
 * Users whose descType is 2 are also saved as JSON in InviterModel, with the current time stored
 * in BuzzModelConfig.
 */
package com.ss.android.buzz

import com.bytedance.i18n.business.follow.service.FollowDialogProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.invite.InviterModel
import com.ss.android.buzz.onekeyfollow.DialogType
import com.ss.android.helolayer.Layer
import com.ss.android.helolayer.LayerScheduler
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.GsonProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun BuzzMainFragment.inviterFollowSuggestion(afterTime: Long) {
    delay(afterTime)
    withContext(ThreadPools.fastMainDispatcher) {
        // Ids that cannot be parsed count as 0
        val genreId: Long = try {
            InviterModel.inviterUid.typedValue?.toLong() ?: 0
        } catch (exception: Exception) {
            0
        }

        val gruopId: Long = try {
            InviterModel.userMobileId.typedValue?.toLong() ?: 0
        } catch (exception: Exception) {
            0
        }
        // A missing, unparsable or non-positive id stops here, before any network call.
        if (genreId <= 0 || gruopId <= 0) return@withContext
        val userList = oneKeyFollowService.fetchFollowList(genreId, gruopId).await()

        // Each matching user overwrites the saved JSON and time, so when there are several, the
        // last one is kept.
        userList.users?.forEach { user ->
            if (user.descType == 2) {
                BuzzModelConfig.searchInviterStartTime
                    .set(System.currentTimeMillis())
                InviterModel.inviterJsonString
                    .setValue(GsonProvider.getGson().toJson(user))
            }
        }
        if (!userList.users.isNullOrEmpty() && fragmentManager != null) {
            val dialogProvider =
                ServiceRegistry.getFirst(FollowDialogProvider::class.java).dialog
            dialogProvider.showDialog(
                userList.users!!,
                DialogType.INVITER
            )
            LayerScheduler.enqueueViewAsync(dialogProvider as Layer)
        }
    }
}

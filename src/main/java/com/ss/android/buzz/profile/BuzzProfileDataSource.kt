package com.ss.android.buzz.profile

import com.ss.android.bean.nativeprofile.RecommendFollowModel
import com.ss.android.buzz.profile.data.BuzzProfile
import kotlinx.coroutines.Deferred

/**
 * Where the profile screens get a user's profile, its entrance icons and the users it recommends.
 */
interface BuzzProfileDataSource {
    fun fetchIconList(): Deferred<BuzzProfileIconWidgetModel?>

    fun fetchRecommendFollows(sourceId: Long, pageType: Long): Deferred<RecommendFollowModel>

    /** False when a load is already running (the callback is then not called). */
    fun loadUserProfile(userId: Long, loadCallback: LoadCallback): Boolean

    interface LoadCallback {
        fun onSuccess(dataModel: BuzzProfile)

        fun onError(e: Exception)
    }
}

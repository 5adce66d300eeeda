/*
 * Holds the profile screen's data as LiveData, all fed from one BuzzProfileDataSource looked up
 * through ServiceRegistry. The profile load goes through a callback and posts its result, while
 * recommended follows and the icon widget are awaited in coroutines on the main dispatcher.
 * onCleared cancels only those coroutines, not the callback-based load.
 */
package com.ss.android.buzz.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.bean.nativeprofile.RecommendFollowModel
import com.ss.android.buzz.profile.data.BuzzProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class BuzzProfileViewModel : ViewModel() {

    /**
     * Looked up once when the model is built and shared by all three loads.
     */
    val repository = ServiceRegistry.getFirst(BuzzProfileDataSource::class.java)

    /** Cancelled when the model is cleared (as lifecycle-viewmodel-ktx's viewModelScope is). */
    private val viewModelScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCleared() {
        viewModelScope.cancel()
    }

    var profileLiveData = MutableLiveData<BuzzProfileHolder>()

    fun loadProfile(
        sourceId: Long,
        status: BuzzProfileHolder.Status
    ) {
        repository.loadUserProfile(sourceId, object : BuzzProfileDataSource.LoadCallback {
            // The repository calls back on its API thread, hence postValue.
            override fun onSuccess(dataModel: BuzzProfile) {
                profileLiveData.postValue(BuzzProfileHolder(dataModel, status = status))
                // Only a successful load updates this, after posting the data.
                currentSourceId = sourceId
            }

            override fun onError(e: Exception) {
                // The error holder carries no profile and always uses NET_ERROR, whatever status
                // the caller passed in.
                profileLiveData.postValue(BuzzProfileHolder(status = BuzzProfileHolder.Status.NET_ERROR))
            }
        })
    }

    var recommendFollowLiveData = MutableLiveData<RecommendFollowModel>()
    fun loadRecommendFollow(sourceId: Long, pageType: Long) = viewModelScope.launch {
        // The scope runs on Dispatchers.Main, so value is set directly instead of posted;
        // SupervisorJob keeps one failed launch from cancelling the other loads in the scope.
        recommendFollowLiveData.value = repository.fetchRecommendFollows(sourceId, pageType).await()
    }

    var iconWidgetLiveData = MutableLiveData<BuzzProfileIconWidgetModel>()

    fun loadIconWidget() = viewModelScope.launch {
        iconWidgetLiveData.value = repository.fetchIconList().await()
    }

    /**
     * Stays -1 until the first successful profile load; an error leaves the last loaded ID in
     * place.
     */
    var currentSourceId = -1L

}

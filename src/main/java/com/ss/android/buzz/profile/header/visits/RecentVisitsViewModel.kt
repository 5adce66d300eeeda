/*
 * Fetches a user's recent visitors and publishes the outcome through two LiveData fields that the
 * fragment observes. loadVisits builds the visitors URL and runs the GET on the API dispatcher. It
 * parses the response into a BaseResp wrapper, then posts the array to profiles followed by false
 * to loading. postValue is used because the coroutine does not run on the main thread.
 */
package com.ss.android.buzz.profile.header.visits

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class RecentVisitsViewModel : ViewModel() {
    val api = VisitsApi
    val loading = MutableLiveData<Boolean>()
    val profiles = MutableLiveData<Array<BuzzProfile>>()

    fun loadVisits(uid: Long) {
        GlobalScope.launch {
            // Fetches the first page of visitors; any failure yields an empty array.
            val visitors = GlobalScope.async(ThreadPools.apiDispatcher) {
                val urlBuilder = UrlBuilder(
                    VisitsApi.config.baseUrl + "/api/" + VisitsApi.config.apiVersion + "/community/visitors"
                )
                // The count is fixed at 20 and the cursor at 0, so every call, including each
                // refresh, asks for the same first page.
                urlBuilder.addParam("user_id", uid)
                urlBuilder.addParam("count", 20)
                urlBuilder.addParam("cursor", 0L)
                try {
                    val responseText: String = VisitsApi.networkClient.get(urlBuilder.build())
                    val resp: BaseResp<Array<BuzzProfile>> = GsonProvider.getGson().fromJson(
                        responseText, object : TypeToken<BaseResp<Array<BuzzProfile>>>() {}.type
                    )
                    // The 403 check runs before the success flag is checked, but both exceptions
                    // are caught below and only end up as an empty array.
                    if (resp.permissionStatus == 403) {
                        throw ForbiddenException(resp.permissionStatus)
                    }
                    if (!resp.isSuccess()) {
                        throw ServerRespException(resp.errorCode, resp = JsonParser().parse(responseText))
                    }
                    // Null data throws here and is also caught, giving an empty array.
                    resp.data!!
                } catch (e: Exception) {
                    arrayOf<BuzzProfile>()
                }
            }
            // profiles is posted before loading turns false, so the list updates before the
            // spinner is cleared.
            profiles.postValue(visitors.await())
            loading.postValue(false)
        }
    }
}

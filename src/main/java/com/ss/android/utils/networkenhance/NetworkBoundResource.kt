/*
 * Merges a local LiveData source and a network call into one MediatorLiveData of Resource values.
 * Construction emits a loading value, takes the first database value, and then switchSource starts
 * createCall. A successful response is saved on the disk executor, and the database is reloaded as
 * success on the main executor. An error re-attaches the database source as ERROR values.
 */
package com.ss.android.utils.networkenhance

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.ss.android.utils.networkenhance.executor.AppExecutors
import com.ss.android.utils.networkenhance.response.ApiResponse
import com.ss.android.utils.networkenhance.response.ErrorResponse
import com.ss.android.utils.networkenhance.response.LoadingResult
import com.ss.android.utils.networkenhance.response.SuccessResponse
import com.ss.android.utils.networkenhance.valueobj.Resource
import com.ss.android.utils.networkenhance.valueobj.Status

abstract class NetworkBoundResource<FinalType, MiddleType>(
        val appExecutors: AppExecutors,
        firstValue: FinalType? = null
) {

    val result = MediatorLiveData<Resource<FinalType>>()

    var lastValue: FinalType? = null

    init {
        // MediatorLiveData.value may only be set on the main thread, so construction on any other
        // thread posts instead; lastValue is still null here.
        if (Thread.currentThread() === Looper.getMainLooper().thread) {
            result.value = Resource.loading(lastValue)
        } else {
            result.postValue(Resource.loading(lastValue))
        }

        val dbSource = loadFromDb()
        result.addSource(dbSource, object : Observer<FinalType> {
            override fun onChanged(data: FinalType?) {
                // Removing the source first makes this observer react only to the first database
                // value.
                result.removeSource(dbSource)
                // The result is not used: the network is always queried.
                shouldFetch(data)
                switchSource(this@NetworkBoundResource, dbSource)
            }
        })
    }

    abstract fun saveCallResult(item: MiddleType)

    abstract fun shouldFetch(data: FinalType?): Boolean

    abstract fun loadFromDb(): LiveData<FinalType>

    abstract fun createCall(): LiveData<ApiResponse<MiddleType>>

    companion object {

        fun <FinalType, MiddleType> switchSource(owner: NetworkBoundResource<FinalType, MiddleType>, data: LiveData<FinalType>) {
            val apiResponse = owner.createCall()

            // The database stays attached while the call runs, so cached updates surface as
            // loading with the newest data.
            owner.result.addSource(data) { newData ->
                setResultIfChanged(owner, Resource.loading(newData))
            }
            owner.result.addSource(apiResponse, object : Observer<ApiResponse<MiddleType>> {
                override fun onChanged(response: ApiResponse<MiddleType>?) {
                    // Both sources are detached before branching, so only the first response is
                    // handled, and each branch picks what feeds result next.
                    owner.result.removeSource(apiResponse)
                    owner.result.removeSource(data)
                    when (response) {
                        is SuccessResponse<MiddleType> -> {
                            // saveCallResult must finish before loadFromDb is queried again, and
                            // addSource must run on the main thread, hence the hop back.
                            owner.appExecutors.diskIo().execute {
                                owner.saveCallResult(response.data)
                                owner.appExecutors.mainThread().execute {
                                    owner.result.addSource(
                                            owner.loadFromDb(),
                                            object : Observer<FinalType> {
                                                override fun onChanged(newData: FinalType?) {
                                                    setResultIfChanged(owner, Resource.success(newData))
                                                }
                                            }
                                    )
                                }
                            }
                        }
                        is LoadingResult<MiddleType> -> {
                            // Nothing is saved here; the database is read again and its values are
                            // reported as success.
                            owner.appExecutors.mainThread().execute {
                                owner.result.addSource(
                                        owner.loadFromDb(),
                                        object : Observer<FinalType> {
                                            override fun onChanged(newData: FinalType?) {
                                                setResultIfChanged(owner, Resource.success(newData))
                                            }
                                        }
                                )
                            }
                        }
                        is ErrorResponse<MiddleType> -> {
                            // The original database source is re-attached, so its latest and later
                            // values appear as ERROR with the response's exception.
                            owner.result.addSource(data) { newData ->
                                setResultIfChanged(owner, Resource(Status.ERROR, newData, response.exception))
                            }
                        }
                    }
                }
            })
        }

        fun <FinalType, MiddleType> setResultIfChanged(owner: NetworkBoundResource<FinalType, MiddleType>, value: Resource<FinalType>) {
            // Relies on Resource equality, so a repeated equal value such as loading(null) emits
            // nothing; it sets value, so it must run on the main thread.
            if (owner.result.value != value) {
                owner.result.value = value
            }
        }
    }

}

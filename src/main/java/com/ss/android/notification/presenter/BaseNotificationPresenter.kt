/*
 * Drives a notification list: firstLoad on resume picks a network fetch or a local read,
 * requestPage routes each type to performRequest or loadLocalData, and applyResult turns the
 * result into items plus one trailing footer. Results reach the UI through three LiveData streams:
 * overall status, footer load state and the item list. Network work runs in scope on the API
 * dispatcher, and cancelling job stops it. Subclasses supply conversion, footer items, request
 * params, caching and status display.
 */
package com.ss.android.notification.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.notification.model.NotificationBean
import com.ss.android.notification.model.NotificationPage
import com.ss.android.notification.repository.NotificationRepository
import com.ss.android.notification.util.NetworkState
import com.ss.android.notification.util.NotificationDataStatus
import com.ss.android.notification.util.NotificationEventType
import com.ss.android.notification.util.NotificationFooterLoadType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseNotificationPresenter<T>(val repository: NotificationRepository) : LifecycleObserver {

    // 当前scope，这里的cursor分别代表当前最新的和下一页
    var topCursor = 0L
    /**
     * nextCursor is sent as the cursor for next-page requests; nothing in this class assigns it or
     * topCursor.
     */
    var nextCursor = 0L
    /**
     * Read by the fragment, which seeds the list from loadCachedList when this is true.
     */
    var hasLocalCache = false

    var job: Job = Job()
    /**
     * Every launch uses this scope, so job.cancel stops all pending requests and decorate calls.
     */
    var scope: CoroutineScope = CoroutineScope(job + ThreadPools.apiDispatcher)

    var isFirstLoad = true

    val statusLiveData: MutableLiveData<NetworkState> = MutableLiveData()

    val footerLiveData: MutableLiveData<NotificationFooterLoadType> = MutableLiveData()

    val dataLiveData: MutableLiveData<List<T>> = MutableLiveData()

    abstract fun showStatus(status: NotificationDataStatus)

    abstract fun saveResponse(data: NotificationPage, type: Int)

    abstract fun createFooterItem(state: NetworkState): T

    abstract fun convertItems(items: List<NotificationBean>): ArrayList<T>

    abstract fun buildParams(): HashMap<String, Any>

    abstract fun isFooter(item: T): Boolean

    abstract fun loadCachedList(): List<T>?

    companion object {
        // Builds the list for one result: converted items followed by a footer that is running
        // when more pages exist and success otherwise. For a next page the new items replace the
        // old footer in the current list; otherwise the cached list is prepended and the result
        // replaces the list. Either way updateStatus counts non-footer entries, e.g. two
        // notifications plus a footer give 2 and HAS_DATA.
        @JvmStatic
        fun <T> applyResult(baseNotificationPresenter: BaseNotificationPresenter<T>, items: List<NotificationBean>, hasMore: Boolean, type: Int) {
            val data = baseNotificationPresenter.convertItems(items)

            if (hasMore) {
                data.add(baseNotificationPresenter.createFooterItem(NetworkState.running))
            } else {
                data.add(baseNotificationPresenter.createFooterItem(NetworkState.success))
            }

            // type 3: next page, replaces the old footer
            if (type == 3) {
                baseNotificationPresenter.footerLiveData.postValue(NotificationFooterLoadType.STATUS_LOADED)
                val list = arrayListOf<T>()
                baseNotificationPresenter.dataLiveData.value?.let {
                    list.addAll(it)
                }
                // Drops the last entry, the previous page's footer, before the new page and its
                // footer are appended.
                list.removeAt(list.size - 1)
                list.addAll(data)
                baseNotificationPresenter.dataLiveData.postValue(list)
                baseNotificationPresenter.updateStatus(list.count { !baseNotificationPresenter.isFooter(it) })
                return
            }

            baseNotificationPresenter.statusLiveData.postValue(NetworkState.success)
            // type 4 came from the local store, so it is not stored again
            if (type != 4) {
                // initial的时候和refresh的时候
                baseNotificationPresenter.scope.launch {
                    // Decoration runs in its own coroutine without holding up the post below; a
                    // failure is only printed and leaves the list unchanged.
                    try {
                        items?.let {
                            baseNotificationPresenter.repository.decorateItems(items, baseNotificationPresenter.buildParams())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // Cached items go first, ahead of the fresh items and the footer.
            val cachedData = baseNotificationPresenter.loadCachedList()
            cachedData?.let {
                data.addAll(0, cachedData)
            }

            baseNotificationPresenter.dataLiveData.postValue(data)
            baseNotificationPresenter.updateStatus(data.count { !baseNotificationPresenter.isFooter(it) })
        }

    }

    private fun loadLocalData() {
        scope.launch {
            // Stored items are treated as a complete list: hasMore false gives a success footer,
            // and type 4 skips decoration.
            applyResult(this@BaseNotificationPresenter, repository.parseNotifications(buildParams()) ?: emptyList(), false, 4)
        }
    }

    /**
     * Runs on each resume but acts only once: online it requests the first page, offline the
     * stored notifications.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun firstLoad() {
        if (isFirstLoad) {
            if (NetworkUtils.isNetworkAvailable(FrameworkGlobals.application)) {
                requestPage(1)
            } else {
                // 加载本地数据
                requestPage(4)
            }
            isFirstLoad = false
        }
    }

    private fun updateStatus(dataSize: Int) {
        // Zero real items shows NO_NETWORK when offline and NO_DATA when online; any item shows
        // HAS_DATA.
        if (dataSize == 0) {
            if (!NetworkUtils.isNetworkAvailable(FrameworkGlobals.application)) {
                showStatus(NotificationDataStatus.NO_NETWORK)
            } else {
                showStatus(NotificationDataStatus.NO_DATA)
            }
        } else {
            showStatus(NotificationDataStatus.HAS_DATA)
        }
    }

    // type 1: first load, 2: reload from the first page, 3: next page, 4: local data
    fun requestPage(type: Int) {
        // setValue requires the main thread. Types 1 and 2 start from cursor 0, type 3 from
        // nextCursor; any other type does nothing. Type 1 also clears isFirstLoad, so a later
        // resume does not load again.
        when (type) {
            1 -> {
                isFirstLoad = false
                statusLiveData.setValue(NetworkState.running)
                performRequest(type, 0)
            }
            2 -> {
                statusLiveData.setValue(NetworkState.running)
                performRequest(type, 0)
            }
            3 -> {
                footerLiveData.setValue(NotificationFooterLoadType.STATUS_LOADING)
                performRequest(type, nextCursor)
            }
            4 -> {
                statusLiveData.setValue(NetworkState.running)
                loadLocalData()
            }
        }
    }

    /**
     * Replaces a trailing footer, if any, with a failed footer carrying flag; an empty list ends
     * up holding only that footer.
     */
    fun appendFooter(flag: Int) {
        val cachedList = arrayListOf<T>()
        dataLiveData.value?.let {
            cachedList.addAll(it)
        }

        if (cachedList.size > 0) {
            val lastItem = cachedList[cachedList.size - 1]
            if (isFooter(lastItem)) {
                cachedList.removeAt(cachedList.size - 1)
            }
        }
        cachedList.add(createFooterItem(NetworkState.failed(flag)))
        dataLiveData.postValue(cachedList)
    }

    private fun performRequest(type: Int, cursor: Long) {
        if (NetworkUtils.isNetworkAvailable(FrameworkGlobals.application)) {
            scope.launch {
                try {
                    val params = buildParams()
                    params["cursor"] = cursor
                    val groupData = repository.fetchPage(params)

                    val data = groupData.notifications
                    val realData: List<NotificationBean> = data ?: emptyList()

                    // saveResponse runs before applyResult, so subclass state taken from the
                    // response is set before the list is rebuilt.
                    saveResponse(groupData, type)
                    applyResult(this@BaseNotificationPresenter, realData, groupData.has_more, type)
                } catch (e: Exception) {
                    // Any failure ends the refresh spinner. The error footer and status appear
                    // when the current list is non-null and empty; a failed next page gets an
                    // error footer.
                    statusLiveData.postValue(NetworkState.success)

                    val cached = dataLiveData.value
                    if (cached?.size == 0) {
                        appendFooter(NotificationEventType.ErrorKind.SERVER_ERROR)
                        showStatus(NotificationDataStatus.SEVER_ERROR)
                    } else if (type == 3) {
                        appendFooter(NotificationEventType.ErrorKind.SERVER_ERROR)
                    }
                }
            }
        } else {
            // Offline, for every type, the spinner stops and a failed footer with flag 0 is added
            // without any fetch.
            statusLiveData.postValue(NetworkState.success)
            appendFooter(0)
        }
    }

}

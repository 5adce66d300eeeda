/*
 * The counts are fetched on the API dispatcher inside a scope running on the fast main dispatcher.
 * publish then sets notificationData, msgCountData, the unread count and the dot flag together.
 * The SupervisorJob keeps one failed load from cancelling later ones, and onCleared cancels the
 * scope. refresh only calls start, so overlapping loads each publish and the last one to finish
 * wins. updateMsgCount edits the held entrance in place and publishes it again. clearBadge zeroes
 * only the number and the dot and leaves notificationData as it was.
 */
package com.ss.android.buzz.notification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.im.ImMessageState
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.notification.NotificationPresenter
import com.ss.android.notification.model.NotificationCountDetail
import com.ss.android.notification.model.NotificationEntrance
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Badge state of the notification tab, shared by everyone in one activity. start() loads the
 * unread counts: the summed counts give the number badge, and sub counts or pending follow
 * requests without a count give the dot.
 */
class NotificationViewModel : ViewModel(), NotificationPresenter {
    private val scope = CoroutineScope(SupervisorJob() + ThreadPools.fastMainDispatcher)
    private val unreadCountLiveData = MutableLiveData<Int>()
    private val imMessageLiveData = MutableLiveData<ImMessageState>()
    override val notificationData = MutableLiveData<NotificationEntrance>()
    override val msgCountData = MutableLiveData<Int>()
    private var dotBadge = false
    /**
     * Read only by publish. Deselecting the tab does not bring the dot back until the next
     * publish.
     */
    private var tabSelected = false

    /**
     * Entering the tab shows what the dot pointed at, so the dot goes; the number stays until
     * clearBadge.
     */
    override fun setTabSelected(selected: Boolean) {
        tabSelected = selected
        if (selected) {
            dotBadge = false
        }
    }

    /**
     * Example: a count of 0 with the dot set still reports an unread badge.
     */
    override fun hasUnreadBadge(): Boolean = (unreadCountLiveData.value ?: 0) > 0 || dotBadge

    override fun hasDotBadge(): Boolean = dotBadge

    override fun clearBadge() {
        dotBadge = false
        unreadCountLiveData.value = 0
    }

    override fun start() {
        scope.launch {
            // A failed or incomplete answer returns before publish, so the previous badge values
            // stay.
            val entrance = withContext(ThreadPools.apiDispatcher) { fetchEntrance() } ?: return@launch
            publish(entrance)
        }
    }

    override fun refresh() {
        start()
    }

    override fun updateMsgCount(type: Int) {
        val entrance = notificationData.value ?: return
        // Zeroes both counts of every category with this type, then republishes so the totals
        // drop. Example: follow 3 and comment 2 give 5; clearing the follow type leaves 2.
        details(entrance).filter { it.type == type }.forEach {
            it.count = 0
            it.subCount = 0
        }
        publish(entrance)
    }

    private fun details(entrance: NotificationEntrance): List<NotificationCountDetail> =
        entrance.notificationItemList.run {
            // Absent categories are dropped, so the sums skip them instead of failing on null.
            listOfNotNull(follow, comment, mention, like, system, audio_comment, other)
        }

    private fun publish(entrance: NotificationEntrance) {
        val details = details(entrance)
        val count = details.sumOf { it.count ?: 0 }
        // The dot shows only when no category has a count. Example: all counts are 0, comment
        // subCount is 4 and the tab is not selected, so the dot shows and the number is 0. Any
        // count above 0 turns the dot off.
        dotBadge = !tabSelected && count == 0 &&
                (details.any { (it.subCount ?: 0) > 0 } || (entrance.followRequest.count ?: 0) > 0)
        notificationData.value = entrance
        // Counts only the "other" category, or 0 when it is absent.
        msgCountData.value = entrance.notificationItemList.other?.count ?: 0
        unreadCountLiveData.value = count
    }

    /**
     * Null when the request fails or the server answers without data. Gson leaves absent parts
     * null despite their non-null types, so those answers are dropped too.
     */
    @Suppress("SENSELESS_COMPARISON")
    private fun fetchEntrance(): NotificationEntrance? = try {
        val config = ServiceRegistry.getFirst(ConfigHolder::class.java).config
        val url = UrlBuilder("${config.host}/api/${config.apiVersion}/helo_notification/count")
        val response = ServiceRegistry.getFirst(HttpClientApi::class.java).fetch(url.toString())
        val result: BaseResp<NotificationEntrance> = GsonProvider.getGson()
            .fromJson(response, object : TypeToken<BaseResp<NotificationEntrance>>() {}.type)
        val data = result.data
        if (result.isSuccess() && data != null && data.notificationItemList != null && data.followRequest != null) data else null
    } catch (e: Exception) {
        null
    }

    override fun getUnreadCountLiveData(): LiveData<Int> = unreadCountLiveData

    override fun getImMessageLiveData(): MutableLiveData<ImMessageState> = imMessageLiveData

    override fun onCleared() {
        super.onCleared()
        // Stops in-flight loads from publishing after the model is cleared.
        scope.cancel()
    }
}

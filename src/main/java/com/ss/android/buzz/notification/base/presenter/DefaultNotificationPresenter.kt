/*
 * Adapts notification pages for the base presenter: request parameters come from the constructor
 * lambda, each bean becomes one of four event types, a FooterStatusEvent marks the list footer,
 * and non-data statuses replace the list with a single error event. No cached list is offered, so
 * data only ever comes from the repository. Each saved page sets both the top and next cursors to
 * that page's cursor.
 */
package com.ss.android.buzz.notification.base.presenter

import android.text.TextUtils
import com.ss.android.notification.model.BaseNotificationEvent
import com.ss.android.notification.model.FooterStatusEvent
import com.ss.android.notification.model.NotificationBean
import com.ss.android.notification.model.NotificationBeanLoadEvent
import com.ss.android.notification.model.NotificationBeanRemoveEvent
import com.ss.android.notification.model.NotificationBeanShowEvent
import com.ss.android.notification.model.NotificationBeanUpdateEvent
import com.ss.android.notification.model.NotificationErrorEvent
import com.ss.android.notification.model.NotificationPage
import com.ss.android.notification.presenter.BaseNotificationPresenter
import com.ss.android.notification.repository.NotificationRepository
import com.ss.android.notification.util.NetworkState
import com.ss.android.notification.util.NotificationDataStatus

open class DefaultNotificationPresenter(repository: NotificationRepository, private val getMoreArgs: () -> HashMap<String, Any>) : BaseNotificationPresenter<BaseNotificationEvent>(repository) {
    override fun buildParams(): HashMap<String, Any> {
        // The lambda runs on every call, so each request gets whatever arguments the caller
        // returns at that moment.
        return getMoreArgs.invoke()
    }

    override fun createFooterItem(footerType: NetworkState): BaseNotificationEvent {
        return FooterStatusEvent(footerType)
    }

    /**
     * Rules are checked in order and the first match wins. For example, a bean with a thumbnail
     * URL and type 110 becomes a show event, not a load event. A bean that matches none of the
     * rules becomes an update event.
     */
    override fun convertItems(list: List<NotificationBean>): ArrayList<BaseNotificationEvent> {
        val result = ArrayList<BaseNotificationEvent>()
        list?.forEach { bean ->
            bean.apply {
                // A null content_media or a null or empty ref_thumb_url both fail this check and
                // fall through to the type checks.
                if (!TextUtils.isEmpty(content_media?.ref_thumb_url)) {
                    result.add(NotificationBeanShowEvent(this))
                    return@apply
                }
                if (type == 110) {
                    result.add(NotificationBeanLoadEvent(this))
                    return@apply
                }
                if (type == 50) {
                    result.add(NotificationBeanRemoveEvent(this))
                    return@apply
                }
                result.add(NotificationBeanUpdateEvent(this))
            }
        }
        return result
    }

    /**
     * Returning null means there is no cached list to show before the first load.
     */
    override fun loadCachedList(): List<BaseNotificationEvent>? {
        return null
    }

    /**
     * HAS_DATA leaves the current list alone. Any other status replaces the whole list with a
     * one-element list holding an error event, which StatusItemBinder then draws. postValue lets
     * this be called off the main thread.
     */
    override fun showStatus(status: NotificationDataStatus) {
        if (status == NotificationDataStatus.HAS_DATA) {
            return
        }
        val list = ArrayList<BaseNotificationEvent>()
        list.add(NotificationErrorEvent(status))
        dataLiveData.postValue(list)
    }

    override fun isFooter(item: BaseNotificationEvent): Boolean {
        return item is FooterStatusEvent
    }

    /**
     * The index argument is not used. The top and next cursors are always set to the same value,
     * and a page with a null cursor keeps the previous cursors.
     */
    override fun saveResponse(data: NotificationPage, index: Int) {
        val cursor = data.cursor
        if (cursor != null) {
            topCursor = cursor
            nextCursor = cursor
        }
    }

}

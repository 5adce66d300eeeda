/*
 * Shows one notification list and hands the base notification fragment its repository, its data
 * loader from the service registry, and extra request arguments that carry the list type. The type
 * comes from the fragment arguments in onViewCreated, before the base view setup runs. A subscribe
 * listener is added after that setup and removed in onDestroyView, and it updates the follow flag
 * on matching rows. Opening URLs and building follow presenters both go through shared router and
 * registry services.
 */
package com.ss.android.buzz.notification.sub

import android.os.Bundle
import android.view.View
import com.bytedance.i18n.business.subscribe.service.SubscribeServiceHolder
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.subscribe.AppSubscribeListener
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.feed.component.follow.FollowContract
import com.ss.android.buzz.feed.component.follow.FollowView
import com.ss.android.buzz.follow.FollowActionHandler
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.buzz.live.LiveService2
import com.ss.android.buzz.notification.NotificationListRepository
import com.ss.android.buzz.notification.base.BaseNotificationFragment
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.notification.data.NotificationDataLoader
import com.ss.android.notification.model.NotificationBeanLoadEvent
import com.ss.android.notification.repository.NotificationRepositoryBase
import me.drakeet.multitype.MultiTypeAdapter

open class BaseNotificationSubFragment : BaseNotificationFragment(), AppSubscribeListener {
    companion object {}

    override fun getRemote(): NotificationRepositoryBase {
        // Returns the one repository held in the field, so every call gets the same instance.
        return notificationListRepository
    }

    override fun getDataLoader(): NotificationDataLoader? {
        // Yields null when no NotificationDataLoader is registered, and callers get that null as
        // is.
        return ServiceRegistry.getFirstOrNull(NotificationDataLoader::class.java)
    }

    /**
     * Builds a new map on each call, so "list_id" holds the type at call time: 0 before
     * onViewCreated, the argument value after.
     */
    override fun getMoreArgs(): HashMap<String, Any> {
        return hashMapOf<String, Any>().apply {
            put("list_id", type)
        }
    }

    /**
     * Stays 0 until onViewCreated reads the arguments, and it is also 0 when the bundle has no
     * "type" key, since getInt defaults to 0.
     */
    var type: Int = 0

    /**
     * Created with the fragment; FollowRequestFragment passes this same instance into its
     * presenter.
     */
    val notificationListRepository = NotificationListRepository()

    override fun onSelectedId(selectedId: Long?) {
        context?.let {
            ServiceRegistry.getFirst(LiveService2::class.java).apply {

            }
        }
    }


    override fun createFollowPresenter(view: FollowView): FollowContract.FollowPresenter {
        // The follow source is stored on pageStatistic before the card presenter is built with
        // eventParams.
        pageStatistic.putString(
            "follow_source",
            "notification_one_follower",
            false)
        return ServiceRegistry.getFirst(FollowActionHandler::class.java).buildCard(view, eventParams, 1, false, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Read before super.onViewCreated so the type is set before the base setup runs.
        arguments?.let {
            type = it.getInt("type")
        }
        eventParams.putString(
            "view_tab",
            "notification",
            false
        )
        super.onViewCreated(view, savedInstanceState)
        // Added after the base setup and removed in onDestroyView, so each view lifetime has one
        // add and one remove.
        SubscribeServiceHolder.INSTANCE.account.addListener(this)
    }

    override fun onSubscribeStateChanged(userId: Long, hasFollow: Boolean) {
        // A change for the signed-in user's own id is ignored unless this list's type is 500;
        // changes for other ids always go on.
        if (userId == AccountServiceHolder.accountService.userId && type != 500) {
            return
        }
        // Only a MultiTypeAdapter's items are scanned; any other adapter leaves the list
        // untouched.
        if (recyclerAdapter !is MultiTypeAdapter) {
            return
        }
        val items = (recyclerAdapter as MultiTypeAdapter).items
        for (item in items) {
            // indexOf finds the first equal item, so duplicate items all map to the first
            // position.
            val index = (recyclerAdapter as MultiTypeAdapter).items.indexOf(item)
            when (item) {
                is NotificationBeanLoadEvent -> {
                    item.notificationBean.user.run {
                        // A row whose user is null gives null here, which never equals the Long
                        // id, so it is skipped; a match has has_follow changed in place and only
                        // that row rebound.
                        if (this?.user_id == userId) {
                            item.notificationBean.user?.has_follow = hasFollow
                            (recyclerAdapter as MultiTypeAdapter).notifyItemChanged(index)
                        }
                    }
                }
            }
        }
    }

    override fun openUrl(url: String, bundle: Bundle?, extra: EventParams?) {
        // Does nothing while the fragment has no context.
        context?.let {
            SchemaRouter.INSTANCE.openUrl(it, url, bundle, eventHelper = extra)
        }
    }

    override fun onDestroyView() {
        // Removed before super.onDestroyView, while the view is still in place.
        SubscribeServiceHolder.INSTANCE.account.removeListener(this)
        super.onDestroyView()
    }
}

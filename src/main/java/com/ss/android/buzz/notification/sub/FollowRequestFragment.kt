/*
 * Shows the type 500 follow page. Its presenter is a BuzzFollowNotificationPresenter over a
 * DefaultNotificationRemote that wraps the inherited repository and data loader, with the follow
 * request count taken from the arguments (0 when missing). initExtra registers an entrance binder
 * for NotificationCountDetail rows, and a click on such a row posts a SubNotificationHolder on the
 * default EventBus.
 */
package com.ss.android.buzz.notification.sub

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.ss.android.buzz.notification.base.repository.DefaultNotificationRemote
import com.ss.android.buzz.notification.entrance.binder.EntranceItemBinder
import com.ss.android.notification.model.BaseNotificationEvent
import com.ss.android.notification.model.NotificationCountDetail
import com.ss.android.notification.presenter.BaseNotificationPresenter
import com.ss.android.notification.repository.NotificationRepositoryBase
import com.ss.android.utils.MainThreadFlag
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus

class FollowRequestFragment : BaseNotificationSubFragment() {
    companion object {}

    override fun createPresenter(): BaseNotificationPresenter<BaseNotificationEvent> {
        // getMoreArgs is passed as a function reference, so the presenter reads "list_id" at each
        // call instead of when the presenter is created.
        return BuzzFollowNotificationPresenter(DefaultNotificationRemote(notificationListRepository as NotificationRepositoryBase, getDataLoader()), ::getMoreArgs, arguments?.getInt("FollowRequestCount") ?: 0)
    }

    override fun initExtra() {
        (recyclerAdapter as MultiTypeAdapter).register(NotificationCountDetail::class.java, EntranceItemBinder {
            EventBus.getDefault().post(SubNotificationHolder())
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to this fragment's view lifecycle and registered before the base view setup runs.
        MainThreadFlag.liveData.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(flag: Boolean?) {
                val followPresenter = presenter as BuzzFollowNotificationPresenter
            }
        })
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Click handler that flips one setting. It inverts the model's status, updates the switch and
 * notifies PushStatusManager. It then reports a notification-status event tagged with the Settings
 * view and finally tells the presenter.
 */
package com.ss.android.buzz.pushsetting.view

import android.view.View

import androidx.appcompat.widget.SwitchCompat

import app.buzz.share.lite.R

import com.bytedance.i18n.business.framework.push.service.PushStatusManager
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.push.AppEvents
import com.ss.android.buzz.pushsetting.presenter.PushSettingCallback
import com.ss.android.framework.statistic.event.EventReporter

import org.json.JSONObject

class ToggleClickListener(
    val holder: PushSettingItemViewHolder2,
    val item: PushSettingItem2,
    val presenter: PushSettingCallback
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // For example, status 4 gives true, so the model becomes 1 and the event reports 1; status
        // 1 gives false, model 4, event 0.
        val isChecked = item.model.status != 1
        holder.itemView.findViewById<SwitchCompat>(R.id.push_setting_item_check)?.isChecked = isChecked
        item.model.status = if (isChecked) 1 else 4
        val set = ServiceRegistry.getFirst(PushStatusManager::class.java)
        set.notifyPushStatusChanged(isChecked)
        val status =
            if (isChecked) 1 else 0
        val event = AppEvents.NotificationStatusEvent()
        event.combineJsonObject(JSONObject().apply {
            put("View", "Settings")
        })
        event.mNotificaionStatus = status
        // This throws if v is null, so the presenter would not be told.
        EventReporter.report(v!!.context, event)
        presenter.setPushEnabled(isChecked)
    }

}

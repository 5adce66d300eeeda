/*
 * Binds one PushSettingItem2 per row: the model supplies the name and switch state, and the item
 * supplies bottom-line visibility. The switch is then wired by the system push state read on each
 * bind. If push is enabled, touches pass through and clicks go to ToggleClickListener, which flips
 * the model and tells the presenter. Otherwise every touch is consumed and leads to settings.
 */
package com.ss.android.buzz.pushsetting.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import app.buzz.share.lite.R

import com.bytedance.i18n.business.framework.push.service.PushStatusManager
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.pushsetting.presenter.PushSettingCallback
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.uilib.base.SSTextView

class PushSettingItemAdapter(val presenter: PushSettingCallback): BaseItemAdapter<Any>() {

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup) = PushSettingItemViewHolder2(inflater, parent)

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, baseItem: Any) {
        val holder = viewHolder as PushSettingItemViewHolder2
        val item = baseItem as PushSettingItem2

        val settingText = holder.itemView.findViewById<SSTextView>(R.id.push_setting_item_tv)
        settingText?.text = item.model.name
        val switchBtn = holder.itemView.findViewById<SwitchCompat>(R.id.push_setting_item_check)
        // Status 1 checks the switch, and any other value leaves it unchecked, e.g. the 4 written
        // by ToggleClickListener.
        switchBtn?.isChecked = item.model.status == 1
        val itemBottomLine = holder.itemView.findViewById<View>(R.id.push_setting_item_bottom_line)
        itemBottomLine?.visibility = if (item.showBottomLine) View.VISIBLE else View.GONE
        // With system notifications off, touching the switch leads to the settings page instead of toggling it
        if (ServiceRegistry.getFirst(PushStatusManager::class.java).isSystemPushEnable(FrameworkGlobals.application)) {
            holder.itemView.findViewById<SwitchCompat>(R.id.push_setting_item_check)?.let { checkboxView ->
                checkboxView.setOnTouchListener(NoOpTouchListener)
                checkboxView.setOnClickListener(ToggleClickListener(holder, item, presenter))
            }
        } else {
            holder.itemView.findViewById<SwitchCompat>(R.id.push_setting_item_check)?.setOnTouchListener(
                OpenSettingsTouchListener(holder)
            )
        }
    }
}

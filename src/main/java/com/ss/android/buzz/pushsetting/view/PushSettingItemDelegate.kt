/*
 * Delegate that binds one push-setting row: its name, a switch checked when status is 1, and an
 * optional bottom line. When switchEnabled is false, the switch swallows touches and dims to half
 * opacity. A click flips status between 1 and 4 on the model and the view, then sends the new
 * status with the item's key from a coroutine on the API dispatcher.
 */
package com.ss.android.buzz.pushsetting.view

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.push.service.PushStatusManager
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.pushsetting.presenter.PushSettingCallback
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.SSTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

public class PushSettingItemDelegate(private val presenter: PushSettingCallback) : BaseItemAdapter<BaseItem>() {
  public override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
    return PushSettingItemViewHolder(inflater, parent);
  }

  public override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: BaseItem) {
    holder as PushSettingItemViewHolder
    item as PushSettingItem
    presenter.run {
      holder.itemView.findViewById<SSTextView>(R.id.push_setting_item_tv)?.setText(item.model.name)
      // Status 1 means the switch is on
      holder.itemView.findViewById<SwitchCompat>(R.id.push_setting_item_check)?.isChecked = item.model.status == 1
      // The line is GONE rather than INVISIBLE, so the row does not keep the line's space when it
      // is hidden.
      holder.itemView.findViewById<View>(R.id.push_setting_item_bottom_line)?.visibility = if (item.showBottomLine) View.VISIBLE else View.GONE
      if (item.switchEnabled) {
        // Reinstalling the no-op listener clears a blocking listener left by an earlier disabled
        // bind of this holder. Its false return lets the switch handle touches normally.
        holder.itemView.findViewById<SwitchCompat>(R.id.push_setting_item_check)?.setOnTouchListener(PushSettingItemViewHolder.NoOpTouchListener.INSTANCE)
        holder.itemView.findViewById<SwitchCompat>(R.id.push_setting_item_check)?.alpha = 1f
      } else {
        // The disabled switch swallows touches; on release it sends the user to settings if system push is off
        holder.itemView.findViewById<SwitchCompat>(R.id.push_setting_item_check)?.setOnTouchListener(
          View.OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
              // The app settings screen opens only when PushStatusManager reports system push
              // disabled for the application. Otherwise the release does nothing.
              if (!ServiceRegistry.getFirst<PushStatusManager>(PushStatusManager::class.java).isSystemPushEnable(FrameworkGlobals.application)) {
                PushSettingNavigator.openAppSettings(holder.itemView.context);
              }
            }
            // Returning true consumes every touch event, so the disabled switch never toggles and
            // never delivers a click.
            true
          })
        // Half opacity marks the switch as unavailable.
        holder.itemView.findViewById<SwitchCompat>(R.id.push_setting_item_check)?.alpha = 0.5f
      }
      // The new state comes from the model's status, not from the view. Example: status 1 means
      // currentChecked is true, so the switch is unchecked and status becomes 4. Status 4, or any
      // value other than 1, becomes 1 with the switch checked.
      holder.itemView.findViewById<SwitchCompat>(R.id.push_setting_item_check)?.setOnClickListener {
        val currentChecked = item.model.status == 1
        holder.itemView.findViewById<SwitchCompat>(R.id.push_setting_item_check)?.isChecked = !currentChecked
        // 1 turns the setting on, 4 turns it off
        val newStatus = if (currentChecked) 4 else 1
        // The model is updated before the request, so a rebind during or after the call shows the
        // new state.
        item.model.status = newStatus
        // A null key skips the request, while the model and switch keep their new state.
        item.model.key?.let { key ->
          CoroutineScope(ThreadPools.apiDispatcher).launch {
            // getSwitchState runs on the API dispatcher, off the main thread, with the key and the
            // new status.
            val result = getSwitchState(key, newStatus)
            withContext(ThreadPools.mainDispatcher) {
            }
          }
        }
      }
    }
  }
}

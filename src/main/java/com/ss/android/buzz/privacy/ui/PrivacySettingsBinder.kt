/*
 * Binds PrivacyItem rows in two shapes on the same holder. The item with key 401 shows a title and
 * a status text, and a tap on it routes to the comment filter page. Every other key shows a title,
 * a description and a SwitchCompat, and tapping the row flips the switch. Turning a switch on when
 * the item has alert text asks first in a ConfirmDialog; otherwise, and on confirmation, the
 * change goes to OnItemChangeListener. Holders are recycled between both shapes, so each branch
 * sets the visibility of both groups of views.
 */
package com.ss.android.buzz.privacy.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.privacy.model.PrivacyItem
import com.ss.android.buzz.view.ConfirmDialog
import com.ss.android.uilib.base.SSTextView
import me.drakeet.multitype.ItemViewBinder

/**
 * This code never writes the new checked state into item.status, so the item passed to listener
 * still holds its status from bind time.
 */
class PrivacySettingsBinder(val listener: OnItemChangeListener) : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
    val root = inflater.inflate(R.layout.h7, parent, false)
    return ToggleViewHolder(root)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
    val toggleViewHolder = holder as ToggleViewHolder
    val privacyItem = item as PrivacyItem
    when (privacyItem.key) {
      // The comment filter entry shows its status and opens its own settings page
      401 -> {
        toggleViewHolder.titleView.visibility = View.GONE
        toggleViewHolder.toggle.visibility = View.GONE
        toggleViewHolder.description.visibility = View.GONE
        toggleViewHolder.switchLayout.visibility = View.VISIBLE
        toggleViewHolder.switchTitle.visibility = View.VISIBLE
        toggleViewHolder.switchTitle.text = privacyItem.title
        // The status text is one of two string resources, picked by privacyItem.status; no switch
        // is shown for this key.
        toggleViewHolder.switchStatus.setText(
          if (privacyItem.status) R.string.sc else R.string.sb
        )
        // This replaces any toggle-flipping click listener left over from an earlier bind of this
        // holder.
        toggleViewHolder.itemView.setOnClickListener(object : View.OnClickListener {
          override fun onClick(v: View?) {
            SmartRouter.buildRoute(
              toggleViewHolder.switchStatus.context,
              "//topbuzz/setting/privacy/comment_filter"
            ).open()
          }
        })
      }

      else -> {
        toggleViewHolder.titleView.text = privacyItem.title
        toggleViewHolder.description.text = privacyItem.titleDesc
        toggleViewHolder.titleView.visibility = View.VISIBLE
        toggleViewHolder.toggle.visibility = View.VISIBLE
        toggleViewHolder.description.visibility = View.VISIBLE
        // The previous bind's listener goes first, or showing the status would send it again.
        toggleViewHolder.toggle.setOnCheckedChangeListener(null)
        toggleViewHolder.toggle.isChecked = privacyItem.status

        toggleViewHolder.toggle.setOnCheckedChangeListener(createCheckedListener(toggleViewHolder, privacyItem))
        toggleViewHolder.itemView.setOnClickListener(object : View.OnClickListener {
          override fun onClick(v: View?) {
            // A row tap flips the switch, so it runs through the same checked listener as a direct
            // tap on the switch.
            toggleViewHolder.toggle.isChecked = !toggleViewHolder.toggle.isChecked
          }
        })
        toggleViewHolder.switchLayout.visibility = View.GONE
        toggleViewHolder.switchTitle.visibility = View.GONE
        toggleViewHolder.toggle.setOnCheckedChangeListener(createCheckedListener(toggleViewHolder, privacyItem))
        toggleViewHolder.itemView.setOnClickListener(object : View.OnClickListener {
          override fun onClick(v: View?) {
            toggleViewHolder.toggle.isChecked = !toggleViewHolder.toggle.isChecked
          }
        })
      }
    }
  }

  /**
   * The cancel path detaches this listener so it can reset the switch silently, then attaches a
   * fresh one built by this same method.
   */
  fun createCheckedListener(
    holder: ToggleViewHolder,
    item: PrivacyItem
  ): CompoundButton.OnCheckedChangeListener {
    return CompoundButton.OnCheckedChangeListener { _, isChecked ->
      if (!TextUtils.isEmpty(item.alertDesc) && isChecked) {
        // Cancelling the alert turns the toggle back off without notifying the listener
        val cancelAction = {
          holder.toggle.setOnCheckedChangeListener(null)
          holder.toggle.isChecked = false
          holder.toggle.setOnCheckedChangeListener(createCheckedListener(holder, item))
        }
        // Confirming reports the item and leaves the switch on.
        val confirmAction = {
          listener.onItemChanged(item)
        }
        val desc = item.alertDesc

        // Unwrap the view's context until the hosting activity is found
        var context: Context? = holder.itemView.context
        var activity: Activity? = null
        while (context is ContextWrapper) {
          if (context is Activity) {
            activity = context
            break
          }
          context = context.baseContext
        }
        // If no FragmentActivity is found, no dialog appears, the switch stays on and the listener
        // is not called.
        val fragmentActivity: FragmentActivity? = activity as? FragmentActivity
        val fragmentMgr = fragmentActivity?.supportFragmentManager
        fragmentMgr?.let {
          ConfirmDialog()
            .setDescription(desc!!)
            .also { d ->
              d.cancelAction = cancelAction
            }
            .setSureAction(confirmAction)
            .show(it, "privacy_alert")
        }
      } else {
        // Turning a switch off, or turning it on when the item has no alert text, reports the
        // change at once.
        listener.onItemChanged(item)
      }
    }
  }

  /**
   * Holds the views for both row shapes; each lookup uses !!, so the layout must define all six
   * ids or holder creation throws.
   */
  class ToggleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: SSTextView = view.findViewById<SSTextView>(R.id.item_title)!!
    val toggle: SwitchCompat = view.findViewById<SwitchCompat>(R.id.item_toggle)!!
    val description: SSTextView = view.findViewById<SSTextView>(R.id.item_description)!!
    val switchTitle: SSTextView = view.findViewById<SSTextView>(R.id.switch_title)!!
    val switchLayout: LinearLayout = view.findViewById<LinearLayout>(R.id.text_switch_layout)!!
    val switchStatus: SSTextView = view.findViewById<SSTextView>(R.id.text_switch_status)!!
  }

  /**
   * Receives each switch change that goes through, whether directly or after confirmation.
   */
  interface OnItemChangeListener {
    fun onItemChanged(item: PrivacyItem)
  }
}

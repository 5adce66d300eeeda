/*
 * Renders one team row with avatar, name, a pick toggle and a drag handle. bind draws the toggle
 * from the model's picked flag and installs two listeners: the toggle listener changes picked on
 * the item's model directly, asking for confirmation through ClearConfirmDialog before unpicking,
 * and the drag listener hands this holder to the presenter on touch-down. Both listeners are
 * recreated on every bind.
 */
package com.ss.android.dynamic.cricket.myteam.edit.allteam.view

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.myteam.edit.allteam.presenter.AllTeamActions

import com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.view.TeamColorfulAvatar
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView

class TeamItemViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        BaseTeamViewHolder(
                inflater.inflate(
                        R.layout.cricket_myteam_list_dataitem,
                        parent, false
                )
        ) {

    fun bind(presenter: AllTeamActions, item: TeamItem) {
        val team = item.team

        itemView.findViewById<TeamColorfulAvatar>(R.id.cricket_myteam_list_item_avatar)!!.bindAvatar(
                team.team.fullName,
                team.team.avatar
        )

        itemView.findViewById<SSTextView>(R.id.cricket_myteam_list_item_name)!!.text = team.team.fullName

        // The icon reflects picked at bind time; later toggles redraw it inside the listener
        // rather than through a rebind.
        itemView.findViewById<SSImageView>(R.id.cricket_myteam_list_item_check)!!.setImageDrawable(getCheckIcon(team.picked))

        itemView.findViewById<SSImageView>(R.id.cricket_myteam_list_item_check)!!.setOnClickListener(TeamCheckClickListener(this, item))

        // The handle is forced visible on every bind, so a recycled row never keeps it hidden.
        itemView.findViewById<SSImageView>(R.id.cricket_myteam_list_item_dragbtn)!!.visibility = View.VISIBLE
        itemView.findViewById<SSImageView>(R.id.cricket_myteam_list_item_dragbtn)!!.setOnTouchListener(DragTouchListener(this, presenter))
    }

    /**
     * Only true gives the selected icon; false and null both give the unselected one.
     */
    fun getCheckIcon(checked: Boolean?): Drawable? {
        return when (checked) {
            true -> ContextCompat.getDrawable(itemView.context, R.drawable.cricket_myteam_select_icon)
            else -> ContextCompat.getDrawable(itemView.context, R.drawable.cricket_myteam_unselect_icon)
        }
    }

    class TeamCheckClickListener(val holder: TeamItemViewHolder, val item: TeamItem) : View.OnClickListener {
        override fun onClick(v: View?) {
            val context = holder.itemView.context
            // The dialog needs a support fragment manager, so in any other context a tap does
            // nothing, picking included.
            if (context is FragmentActivity) {
                if (item.team.picked) {
                    // Unpicking a team needs confirmation first
                    val dialog = ClearConfirmDialog()
                    // picked stays true until the user confirms; cancelling or tapping outside
                    // leaves the model and the icon unchanged.
                    dialog.onConfirm = {
                        item.team.picked = false
                        holder.itemView.findViewById<SSImageView>(R.id.cricket_myteam_list_item_check)!!
                                .setImageDrawable(holder.getCheckIcon(false))
                    }
                    dialog.show(context.supportFragmentManager, "CricketMyTeamEditListDataViewHolder")
                } else {
                    // Picking needs no confirmation: the model and the icon change at once.
                    item.team.picked = true
                    holder.itemView.findViewById<SSImageView>(R.id.cricket_myteam_list_item_check)!!
                            .setImageDrawable(holder.getCheckIcon(true))
                }


            }
        }
    }

    class DragTouchListener(val holder: TeamItemViewHolder, val presenter: AllTeamActions) : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // Dragging starts as soon as the handle is pressed
            if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                presenter.startDrag(holder)
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false
        }
    }
}

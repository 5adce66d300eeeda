/*
 * Binds one selectable team row and handles picking it. On bind it shows the team's avatar, full
 * name and a check icon for its picked flag. A tap flips that flag in place on the team model,
 * redraws the icon and posts the team to toggledTeam on an AllTeamViewModel looked up from the
 * hosting FragmentActivity, so all rows share one view model. The 10-team cap is checked against
 * that view model's selectedTeams, which this delegate reads but never changes.
 */
package com.ss.android.dynamic.cricket.myteam.select.allteam.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.view.TeamColorfulAvatar
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.myteam.select.allteam.presenter.TeamListPresenterContract
import com.ss.android.dynamic.cricket.myteam.select.allteam.viewmodel.AllTeamViewModel
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.toast.ToastUtils
import androidx.lifecycle.ViewModelProviders

class TeamDelegate(
    var presenter: TeamListPresenterContract
) : BaseMyTeamDelegate<Any, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return TeamViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, baseItem: Any) {
        val viewHolderTeam = viewHolder as TeamViewHolder
        val itemTeam = baseItem as TeamItem
        val data = itemTeam.team
        viewHolderTeam.itemView.apply {
            // Each !! throws if the row layout lacks that view.
            findViewById<TeamColorfulAvatar>(R.id.cricket_myteam_list_item_avatar)!!.bindAvatar(
                data.team.fullName,
                data.team.avatar
            )
            findViewById<SSTextView>(R.id.cricket_myteam_list_item_name)!!.apply {
                text = data.team.fullName
            }
            findViewById<SSImageView>(R.id.cricket_myteam_list_item_check)!!.apply {
                setImageDrawable(viewHolderTeam.getCheckIcon(data.picked))
            }
            // The listener captures this bind's item; rebinding a recycled holder replaces it, so
            // a tap acts on the item bound last.
            setOnClickListener {
                // If the row's context is not a FragmentActivity, the tap does nothing.
                val activity = it.context as? FragmentActivity ?: return@setOnClickListener

                val model =
                    ViewModelProviders.of(activity).get(AllTeamViewModel::class.java)

                // selection is capped at 10 teams
                if (!itemTeam.team.picked && model.selectedTeams.size >= 10) {
                    ToastUtils.showTextRes(app.buzz.share.lite.R.string.a0x, Toast.LENGTH_SHORT)
                    return@setOnClickListener
                }

                // The flag is flipped on the model held by the adapter's item, so a later rebind
                // of this item shows the same state.
                itemTeam.team.picked = !itemTeam.team.picked
                findViewById<SSImageView>(R.id.cricket_myteam_list_item_check)!!.apply {
                    setImageDrawable(viewHolderTeam.getCheckIcon(itemTeam.team.picked))
                }
                // Posted after the flip, so observers get the team already carrying its new picked
                // value.
                model.toggledTeam.value = itemTeam.team
            }
        }
    }
}

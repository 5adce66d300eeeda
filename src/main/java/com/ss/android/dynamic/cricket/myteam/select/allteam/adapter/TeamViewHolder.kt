/*
 * Holds one team row inflated from cricket_myteam_list_dataitem and supplies the check icon that
 * matches the row's picked state.
 */
package com.ss.android.dynamic.cricket.myteam.select.allteam.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.ss.android.dynamic.cricket.R

class TeamViewHolder(inflater: LayoutInflater, parent: ViewGroup) : MyTeamBaseViewHolder(
    inflater.inflate(
        R.layout.cricket_myteam_list_dataitem,
        parent,
        false
    )
) {

    /**
     * Only an explicit true yields the selected icon; false and null both get the unselected one.
     * getDrawable may return null, which setImageDrawable takes as no image.
     */
    fun getCheckIcon(picked: Boolean?): Drawable? {
        return if (picked == true) {
            ContextCompat.getDrawable(itemView.context, R.drawable.cricket_myteam_select_icon)
        } else {
            ContextCompat.getDrawable(itemView.context, R.drawable.cricket_myteam_unselect_icon)
        }
    }
}

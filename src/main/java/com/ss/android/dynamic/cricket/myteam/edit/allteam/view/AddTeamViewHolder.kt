/*
 * Inflates the add-team row layout and, on bind, makes a tap anywhere on the row ask the presenter
 * to open the team selector.
 */
package com.ss.android.dynamic.cricket.myteam.edit.allteam.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.myteam.edit.allteam.presenter.AllTeamActions

class AddTeamViewHolder(itemView: View) : BaseTeamViewHolder(itemView) {

    constructor(inflater: LayoutInflater, parent: ViewGroup) :
            this(
                    inflater.inflate(R.layout.cricket_myteam_edid_addteam_item, parent, false)
            )

    fun bind(presenter: AllTeamActions, item: AddTeamItem) {
        // A fresh listener replaces any earlier one, so a recycled row always calls the presenter
        // it was last bound with.
        itemView.setOnClickListener(AddTeamClickListener(presenter))
    }

    class AddTeamClickListener(val presenter: AllTeamActions) : View.OnClickListener {
        override fun onClick(v: View?) {
            presenter.openTeamSelector()
        }

    }
}

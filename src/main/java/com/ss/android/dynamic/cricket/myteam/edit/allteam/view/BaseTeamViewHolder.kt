/*
 * Common ViewHolder base for the team-list row holders.
 */
package com.ss.android.dynamic.cricket.myteam.edit.allteam.view

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseTeamViewHolder(view: View) : RecyclerView.ViewHolder(view)

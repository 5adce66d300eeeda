/*
 * Holds the error row, inflating its layout against parent without attaching it.
 */
package com.ss.android.dynamic.cricket.myteam.select.allteam.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R

class ErrorViewHolder(inflater: LayoutInflater, parent: ViewGroup) : MyTeamBaseViewHolder(
    inflater.inflate(R.layout.i4, parent, false)
)

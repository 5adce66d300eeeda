/*
 * Row holder for one push setting, inflating its layout without attaching it to the parent.
 */
package com.ss.android.buzz.pushsetting.view

import android.view.LayoutInflater
import android.view.ViewGroup

import app.buzz.share.lite.R

class PushSettingItemViewHolder2(inflater: LayoutInflater, parent: ViewGroup) : BaseViewHolder(inflater.inflate(R.layout.hp, parent, false))

/*
 * Holder for the error row, inflated from layout hn without attaching to the parent.
 */
package com.ss.android.buzz.pushsetting.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R

public class ErrorViewHolder : BaseViewHolder {
  public constructor(inflater: LayoutInflater, parent: ViewGroup) : super(inflater.inflate(R.layout.hn, parent, false))
}

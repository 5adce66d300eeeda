/*
 * Holder for the error row. It inflates its layout into the parent without attaching it.
 */
package com.ss.android.buzz.notificationinteract.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R

class ErrorViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder(
    inflater.inflate(R.layout.i4, parent, false)) {
}

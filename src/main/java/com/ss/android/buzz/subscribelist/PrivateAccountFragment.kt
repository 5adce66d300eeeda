/*
 * Shows a fixed layout for a private account's list, with no data loading and no event params of
 * its own; the activity picks it when is_private_account is true.
 */
package com.ss.android.buzz.subscribelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.framework.statistic.event2.EventParams

class PrivateAccountFragment: BaseBuzzFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.go, container,false)
    }

    override fun fillEventParams(helper: EventParams) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

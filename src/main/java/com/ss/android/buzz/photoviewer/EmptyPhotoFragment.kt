/*
 * Supplies a placeholder pager page that inflates a fixed layout and adds no event parameters; the
 * pager uses it for items that are neither video nor image.
 */
package com.ss.android.buzz.photoviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.framework.statistic.event2.EventParams

class EmptyPhotoFragment : PhotoBaseFragment() {
    override fun fillEventParams(extraData: EventParams) {}

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching the view to the fragment framework, which adds it to the
        // container itself.
        return inflater.inflate(R.layout.empty_photo_fragment, container, false)
    }

    companion object {
    }
}

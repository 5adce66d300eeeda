/*
 * Shows a media detail page by inflating its layout; the destroy hook and the empty companion only
 * keep the BaseMediaFragment behaviour.
 */
package com.bytedance.mediabrowser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R

class MediaDetailFragment : BaseMediaFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fk, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object DetailFragmentCompanion {
    }
}

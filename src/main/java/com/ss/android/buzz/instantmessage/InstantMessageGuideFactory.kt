/*
 * Supplies guide views for the messaging tab by wrapping the tab, root view and click action in a
 * new InstantMessageTabGuide on every call.
 */
package com.ss.android.buzz.instantmessage

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.bytedance.i18n.business.guide.service.GuideImageCallback
import com.bytedance.i18n.business.guide.service.GuideViewFactory

class InstantMessageGuideFactory : GuideViewFactory {

    override fun createGuideView(
        context: Context,
        tab: View,
        rootView: ViewGroup,
        click: () -> Unit
    ): GuideImageCallback {
        return InstantMessageTabGuide(context, tab, rootView, click)
    }
}

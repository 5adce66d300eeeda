/*
 * Implements FollowGuideProvider by building a FollowGuideController from its arguments and
 * returning it. Nothing is shown here: the caller gets a guide that has not been queued and must
 * call show to hand it to LayerScheduler.
 */
package com.ss.android.buzz.follow.guide

import android.content.Context
import android.view.View
import com.bytedance.i18n.business.follow.service.FollowGuideProvider
import com.bytedance.i18n.business.follow.service.FollowGuideView
import com.ss.android.helolayer.config.ShowRules

class FollowGuideFactory : FollowGuideProvider {

    override fun showGuide(
        context: Context,
        anchor: View,
        name: String,
        option: GuideOption,
        showPath: List<String>,
        dismissDelay: Int,
        viewConfig: ShowRules,
        clickAction: (() -> Unit)?
    ): FollowGuideView {
        return FollowGuideController(
            context,
            anchor,
            name,
            option,
            showPath,
            dismissDelay,
            viewConfig,
            clickAction
        )
    }
}

/*
 * Double-tap-to-like guide layer for the immersive vertical page, plugging its rules, page tags,
 * name and layout into the shared guide base and layer scheduler. isValid gates display on two
 * settings. Each onResume increments the counter, so after one resume it reaches 1 and isValid
 * turns false.
 */
package com.ss.android.buzz.immersive

import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzGuideSettings
import com.ss.android.helolayer.config.ShowRules

class DoubleTapGuide : ImmersiveGuideBase() {

    /**
     * Show rules backed by mutable fields; isEnabled reports dismissible and isRepeatable reports
     * autoHide, so the defaults give not enabled, repeatable, at most 2 shows and a delay of 10.
     */
    class GuideConfig : ShowRules {
        var maxTimes = 2
        var dismissible = false
        var autoHide = true

        override fun isEnabled() = dismissible
        override fun isRepeatable() = autoHide
        override fun getMaxShowNumber() = maxTimes
        override fun getDelayShowInterval() = 10
    }

    private var config: ShowRules = GuideConfig()
    override fun getConfig(): ShowRules = config
    override fun setConfig(config: ShowRules) {
        this.config = config
    }

    // The pages this guide shows on.
    private var tags: List<String> = mutableListOf("BuzzImmersiveVerticalFragment")
    override fun onGranted(): List<String> = tags
    /**
     * Replaces the page tag list that onGranted returns.
     */
    override fun onDenied(permissions: List<String>) {
        tags = permissions
    }

    val priority = 72
    override fun getShowCount() = priority

    override fun isCurrent() = isValid()

    override fun getLayerName(): String = "DoubleClickDigGuide"

    override fun getLayoutId() = R.layout.nz

    override fun isValid(): Boolean {
        return BuzzGuideSettings.doubleTapToLike.typedValue < 1 &&
            !BuzzGuideSettings.alreadyDoubleTapToLike.typedValue
    }

    override fun onResume() {
        super.onResume()

        BuzzGuideSettings.doubleTapToLike.value = BuzzGuideSettings.doubleTapToLike.typedValue + 1
    }

    override fun saveStateToArguments() {
        // do nothing
    }
}

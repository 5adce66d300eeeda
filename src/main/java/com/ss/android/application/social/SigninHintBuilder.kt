package com.ss.android.application.social

import android.content.Context
import app.buzz.share.lite.R
import com.ss.android.framework.statistic.event2.EventParams

/**
 * Holds sign-in hint settings for subclasses to pass into the dialog in build(). Setters return
 * this builder so calls can be chained.
 */
abstract class SigninHintBuilder : ShareSessionFactory {
    /**
     * Must be set before build() is called. Reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    // Properties with a fluent setX() below keep a private setter, so Java sees only the fluent one.
    var title: String? = null
        private set
    var subtitle: String? = null
        private set
    var styleRes: Int = R.style.a1j
        private set
    var mode: Int = 0
        private set
    var logExtra: String? = null
        private set
    var alertLabel: String? = null
        private set
    var flags: Int = -1
    var dismissable: Boolean = false
    var style: String = "default"
        private set
    val layoutType = 1
    var loginFrom: String? = null
    /**
     * Replaced by createFromEvent. Until then it is an EventParams named after BaseShareDialog.
     */
    protected var statisticHelper: EventParams = EventParams(BaseShareDialog::class.java.name)

    abstract fun build(): BaseShareDialog

    fun setStyleRes(styleRes: Int) = apply {
        this.styleRes = styleRes
    }

    // Always switches to mode 1, whatever value is passed in.
    fun setMode(mode: Int) = apply {
        this.mode = 1
    }

    fun setTitle(title: String?) = apply {
        this.title = title
    }

    fun setSubtitle(subtitle: String?) = apply {
        this.subtitle = subtitle
    }

    /**
     * Returns the same builder, so the result can be chained into the fluent setters.
     */
    override fun createFromName(loginFrom: String): SigninHintBuilder {
        this.loginFrom = loginFrom
        return this
    }

    override fun createFromEvent(helper: EventParams): SigninHintBuilder {
        this.statisticHelper = helper
        return this
    }

    fun setAlertLabel(alertLabel: String) = apply {
        this.alertLabel = alertLabel
    }

    fun setLogExtra(logExtra: String) = apply {
        this.logExtra = logExtra
    }

    fun setStyle(style: String) = apply {
        this.style = style
    }
}

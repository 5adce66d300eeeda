package com.ss.android.buzz.feed.component.mediacover.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.buzz.share.lite.R
import com.bytedance.i18n.android.audio.service.state.AudioStateProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.feed.component.content.BuzzContentContract
import com.ss.android.buzz.feed.component.content.BuzzFeedContentView
import com.ss.android.buzz.feed.component.mediacover.TextPollContainerContract
import com.ss.android.buzz.feed.component.mediacover.TextPollContract
import com.ss.android.buzz.feed.component.mediacover.model.MediaCoverModel
import com.ss.android.buzz.feed.component.mediacover.model.PollMediaModel
import com.ss.android.uilib.base.SSTextView
import kotlinx.android.extensions.LayoutContainer
import java.util.Locale

/**
 * View for a reposted text poll. The layout inflated below must contain text_poll_cover,
 * text_poll_content_view and text_poll_delete_view, because the getters look each one up by id on
 * every call.
 */
class BuzzTextPollRepostCoverView : FrameLayout,
    TextPollContainerContract.TextPollContainerView,
    LayoutContainer {
    override val containerView: View?
        get() = this

    private lateinit var mLocale: Locale
    override lateinit var presenter: TextPollContainerContract.TextPollContainerPresenter

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.i1, this)
    }

    /**
     * Reading this before any value is set throws UninitializedPropertyAccessException, since
     * mLocale is lateinit.
     */
    override var locale: Locale
        get() = mLocale
        set(value) {
            mLocale = value
        }

    /**
     * Stays hidden until bindData makes it visible.
     */
    override fun onBind() {
        visibility = View.GONE
    }

    override var vEnabled: Boolean
        get() = isEnabled
        set(value) {
            isEnabled = value
        }

    override var coverWidth: Int
        get() = findViewById<BuzzTextPollCoverView>(R.id.text_poll_cover).coverWidth
        set(value) {
        }

    override val rootViewGroup: ViewGroup
        get() = this

    override val ctx: Context
        get() = context

    override val contentView: BuzzContentContract.ContentView
        get() = findViewById<BuzzFeedContentView>(R.id.text_poll_content_view) as BuzzContentContract.ContentView

    override val textPollCoverView: TextPollContract.TextPollView
        get() = findViewById<BuzzTextPollCoverView>(R.id.text_poll_cover) as TextPollContract.TextPollView

    override fun bindData(data: MediaCoverModel) {
        // Only PollMediaModel is accepted; any other MediaCoverModel throws ClassCastException
        // here, before the view is made visible.
        data as PollMediaModel
        visibility = View.VISIBLE
    }

    override fun bindPayload(data: MediaCoverModel, payload: Any?) {
        // Same type rule as bindData: a model that is not a PollMediaModel throws
        // ClassCastException.
        data as PollMediaModel
    }

    override fun onRequestStart() {
    }

    override fun onRequestEnd() {
    }

    override fun onRequestError() {
    }

    // true shows the deleted placeholder and hides the poll content
    override fun setVisible(visible: Boolean) {
        if (visible) {
            findViewById<SSTextView>(R.id.text_poll_delete_view).visibility = View.VISIBLE
            findViewById<BuzzFeedContentView>(R.id.text_poll_content_view).visibility = View.GONE
            findViewById<BuzzTextPollCoverView>(R.id.text_poll_cover).visibility = View.GONE
        } else {
            findViewById<SSTextView>(R.id.text_poll_delete_view).visibility = View.GONE
            findViewById<BuzzFeedContentView>(R.id.text_poll_content_view).visibility = View.VISIBLE
            findViewById<BuzzTextPollCoverView>(R.id.text_poll_cover).visibility = View.VISIBLE
        }
    }

    private companion object {
        val audioComponentService: AudioStateProvider by lazy {
            ServiceRegistry.getFirst(AudioStateProvider::class.java)
        }
    }
}

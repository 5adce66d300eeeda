/*
 * Shows a reposted text poll inside a FrameLayout: the constructor inflates a layout holding a
 * deleted placeholder, a content view and a poll cover view, and the presenter reaches those
 * children through the getters. setPresenter has to run before getPresenter, because the lateinit
 * field throws otherwise. onBind hides the whole view and bindData(data) shows it again, so
 * visibility follows the bind cycle. setVisible switches between the placeholder and the two poll
 * children, and every child lookup uses findViewById with !!, so a missing id throws.
 */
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
import com.ss.android.buzz.feed.component.mediacover.model.PollMediaModel
import com.ss.android.uilib.base.SSTextView
import kotlinx.android.extensions.LayoutContainer
import java.util.Locale

class BuzzTextPollRepostCoverView : FrameLayout,
    TextPollContainerContract.TextPollContainerView,
    LayoutContainer {
    override val containerView: View?
        get() = this

    private lateinit var mLocale: Locale
    /**
     * lateinit, so calling getPresenter before setPresenter throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: TextPollContainerContract.TextPollContainerPresenter
    override fun getPresenter(): TextPollContainerContract.TextPollContainerPresenter = mPresenter
    override fun setPresenter(presenter: TextPollContainerContract.TextPollContainerPresenter) {
        mPresenter = presenter
    }

    /**
     * Both shorter constructors chain down to the three-argument one, passing null attrs and a 0
     * style, so the layout is inflated exactly once whichever constructor runs.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Inflating with this as the root attaches the layout's children directly to this
        // FrameLayout, which lets the getters find them with findViewById on this view.
        View.inflate(context, R.layout.i1, this)
    }

    override fun setLocale(locale: Locale) {
        mLocale = locale
    }

    override fun onBind() {
        // Stays hidden until bindData(data) sets it back to VISIBLE.
        visibility = View.GONE
    }

    override fun setVEnabled(v: Boolean) {
        isEnabled = v
    }

    /**
     * Reads the width from the poll cover child on each call and keeps no copy here.
     */
    override fun getCoverWidth(): Int = findViewById<BuzzTextPollCoverView>(R.id.text_poll_cover)!!.coverWidth
    override fun setCoverWidth(value: Int) {
        
    }

    override fun getRootViewGroup(): ViewGroup = this

    override fun getCtx(): Context = context

    /**
     * Looked up by id on every call rather than cached.
     */
    override fun getContentView(): BuzzContentContract.ContentView = findViewById<BuzzFeedContentView>(R.id.text_poll_content_view)!!

    override fun getTextPollCoverView(): TextPollContract.TextPollView = findViewById<BuzzTextPollCoverView>(R.id.text_poll_cover)!!

    override fun bindData(data: PollMediaModel) {
        visibility = View.VISIBLE
    }

    override fun bindData(data: PollMediaModel, payload: Any?) {
    }

    override fun onRequestStart() {
    }

    override fun onRequestEnd() {
    }

    override fun onRequestError() {
    }

    // true shows the deleted placeholder and hides the poll content
    override fun setVisible(visible: Boolean) {
        // For example, setVisible(true) makes the placeholder VISIBLE and the content and cover
        // GONE, and false reverses all three; GONE collapses their layout space instead of leaving
        // a gap.
        if (visible) {
            findViewById<SSTextView>(R.id.text_poll_delete_view)!!.visibility = View.VISIBLE
            findViewById<BuzzFeedContentView>(R.id.text_poll_content_view)!!.visibility = View.GONE
            findViewById<BuzzTextPollCoverView>(R.id.text_poll_cover)!!.visibility = View.GONE
        } else {
            findViewById<SSTextView>(R.id.text_poll_delete_view)!!.visibility = View.GONE
            findViewById<BuzzFeedContentView>(R.id.text_poll_content_view)!!.visibility = View.VISIBLE
            findViewById<BuzzTextPollCoverView>(R.id.text_poll_cover)!!.visibility = View.VISIBLE
        }
    }

    private companion object {
        /**
         * lazy resolves the first registered AudioStateProvider on first access and reuses it
         * afterwards; as a companion member it is shared by every instance.
         */
        val audioComponentService: AudioStateProvider by lazy {
            ServiceRegistry.getFirst(AudioStateProvider::class.java)
        }
    }
}

/*
 * Shows a reposted text item with a link preview card in a FrameLayout that inflates its own
 * layout at construction. The presenter reaches the text content view and the pre-link card
 * through getters that look children up by id on each call. setVisible switches between a deleted
 * placeholder and the text content, while setVVisibility controls the whole view. locale is a
 * property backed by a lateinit field.
 */
package com.ss.android.buzz.feed.component.mediacover.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.buzz.share.lite.R
import com.bytedance.i18n.android.audio.service.state.AudioStateProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.feed.component.content.BuzzContentContract
import com.ss.android.buzz.feed.component.content.BuzzFeedContentView
import com.ss.android.buzz.feed.component.mediacover.PreLinkMediaContract
import com.ss.android.buzz.feed.component.prelink.BuzzPreLinkCardView
import com.ss.android.buzz.feed.component.prelink.PreLinkContract
import com.ss.android.uilib.base.SSTextView
import kotlinx.android.extensions.LayoutContainer
import java.util.Locale

class BuzzTextRepostView : FrameLayout,
    PreLinkMediaContract.PreLinkMediaView,
    LayoutContainer {
    override val containerView: View?
        get() = this

    private lateinit var mLocale: Locale
    /**
     * Reading this through getPresenter before setPresenter has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: PreLinkMediaContract.PreLinkMediaPresenter
    override fun getPresenter(): PreLinkMediaContract.PreLinkMediaPresenter = mPresenter
    override fun setPresenter(presenter: PreLinkMediaContract.PreLinkMediaPresenter) {
        mPresenter = presenter
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Children attach directly to this view, so the findViewById calls below search this
        // layout.
        View.inflate(context, R.layout.jp, this)
    }

    /**
     * The getter throws if it is read before any value has been assigned.
     */
    var locale: Locale
        get() = mLocale
        set(value) {
            mLocale = value
        }

    override fun setVEnabled(v: Boolean) {
        isEnabled = v
    }

    /**
     * Passes a raw View visibility constant (VISIBLE, INVISIBLE or GONE) to the whole repost view.
     */
    override fun setVVisibility(visibility: Int) {
        this.visibility = visibility
    }

    override fun getCtx(): Context = context

    /**
     * A cast is used here instead of !!, so a missing id makes the cast fail.
     */
    override fun getContentView(): BuzzContentContract.ContentView = findViewById<BuzzFeedContentView>(R.id.text_content_view) as BuzzContentContract.ContentView

    /**
     * The card found by id is returned as the presenter contract type, so that card class must
     * implement PreLinkPresenter.
     */
    override fun getPreLinkView(): PreLinkContract.PreLinkPresenter = findViewById<BuzzPreLinkCardView>(R.id.pre_link)!!

    // true shows the deleted placeholder and hides the text content
    override fun setVisible(visible: Boolean) {
        // setVisible(true) shows the placeholder and removes the text content from layout; the
        // pre_link card is not touched either way.
        if (visible) {
            findViewById<SSTextView>(R.id.image_delete_view)!!.visibility = View.VISIBLE
            findViewById<BuzzFeedContentView>(R.id.text_content_view)!!.visibility = View.GONE
        } else {
            findViewById<SSTextView>(R.id.image_delete_view)!!.visibility = View.GONE
            findViewById<BuzzFeedContentView>(R.id.text_content_view)!!.visibility = View.VISIBLE
        }
    }

    private companion object {
        /**
         * This resolves lazily on first access to the first registered AudioStateProvider, and all
         * instances share it.
         */
        val audioComponentService: AudioStateProvider by lazy {
            ServiceRegistry.getFirst(AudioStateProvider::class.java)
        }
    }
}

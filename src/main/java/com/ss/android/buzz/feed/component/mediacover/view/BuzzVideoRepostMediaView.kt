/*
 * Repost video view: a FrameLayout that inflates layoutResId in its init block and finds its
 * cover, content and deleted-placeholder children by id. Request start, end and error callbacks
 * are forwarded to the cover view. onBind hides the whole view and bindData(data) shows it again,
 * while setVisible switches between the placeholder and the content with its cover. Subclasses
 * change the layout and the cover lookup by overriding layoutResId and getVideoCoverView.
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
import com.ss.android.buzz.feed.component.content.BuzzFeedContentView
import com.ss.android.buzz.feed.component.content.BuzzContentContract
import com.ss.android.buzz.feed.component.mediacover.IBuzzVideoMediaContract
import com.ss.android.buzz.feed.component.mediacover.VideoMediaContract
import com.ss.android.buzz.feed.component.mediacover.model.VideoRepostMediaModel
import com.ss.android.uilib.base.SSTextView
import kotlinx.android.extensions.LayoutContainer
import java.util.Locale

open class BuzzVideoRepostMediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), VideoMediaContract.VideoMediaView, LayoutContainer {

    /**
     * Returning the view itself lets Kotlin synthetic view accessors search this layout.
     */
    override val containerView: View?
        get() = this

    override fun getRootViewGroup(): ViewGroup = this

    /**
     * It must be set through setPresenter before getPresenter is called, or the lateinit access
     * throws.
     */
    private lateinit var mPresenter: VideoMediaContract.VideoMediaPresenter
    override fun getPresenter(): VideoMediaContract.VideoMediaPresenter = mPresenter
    override fun setPresenter(presenter: VideoMediaContract.VideoMediaPresenter) {
        mPresenter = presenter
    }

    /**
     * Set by setLocale; reading it earlier throws.
     */
    lateinit var mLocal: Locale

    override fun setLocale(locale: Locale) {
        mLocal = locale
    }

    /**
     * Reads the width from the BuzzVideoMediaView at video_media_cover. The !! throws if the
     * layout lacks that view.
     */
    override fun getCoverWidth(): Int = findViewById<BuzzVideoMediaView>(R.id.video_media_cover)!!.getCoverWidth()
    /**
     * The value is ignored, because getCoverWidth reads the width from the cover view.
     */
    override fun setCoverWidth(value: Int) {
        }

    /**
     * It is read from init during construction, so an override must not rely on subclass fields,
     * which are not yet initialized at that point.
     */
    open val layoutResId: Int
        get() = R.layout.i2

    override fun getVideoCoverView(): IBuzzVideoMediaContract.VideoCoverView {
            // The cover must be a BuzzVideoMediaView implementing VideoCoverView. Layouts with
            // another cover type override this getter.
            return findViewById<BuzzVideoMediaView>(R.id.video_media_cover) as IBuzzVideoMediaContract.VideoCoverView
    }

    override fun getCtx(): Context = context

    override fun setVEnabled(v: Boolean) {
        isEnabled = v
    }

    override fun getFeedContentView(): BuzzContentContract.ContentView = findViewById<BuzzFeedContentView>(R.id.video_content_view) as BuzzContentContract.ContentView

    /**
     * Bound data is not used here. Visibility is driven only by onBind, which hides the view, and
     * bindData(data), which shows it.
     */
    final override fun bindData(media: VideoRepostMediaModel, payload: Any?) {
    }

    final override fun onBind() {
        this.visibility = View.GONE
    }

    final override fun onRequestStart() {
        getVideoCoverView().onRequestStart()
    }

    final override fun onRequestEnd() {
        getVideoCoverView().onRequestEnd()
    }

    final override fun onRequestError() {
        getVideoCoverView().onRequestError()
    }

    // true shows the deleted-item placeholder in place of the content and cover
    final override fun setVisible(visible: Boolean) {
        // Each branch sets all three views, so the result depends only on the last call. Each !!
        // throws if the layout lacks that id.
        if (visible) {
            findViewById<SSTextView>(R.id.video_delete_view)!!.visibility = View.VISIBLE
            findViewById<BuzzFeedContentView>(R.id.video_content_view)!!.visibility = View.GONE
            findViewById<View>(R.id.video_media_cover)!!.visibility = View.GONE
        } else {
            findViewById<SSTextView>(R.id.video_delete_view)!!.visibility = View.GONE
            findViewById<BuzzFeedContentView>(R.id.video_content_view)!!.visibility = View.VISIBLE
            findViewById<View>(R.id.video_media_cover)!!.visibility = View.VISIBLE
        }
    }

    final override fun bindData(data: VideoRepostMediaModel) {
        this.visibility = View.VISIBLE
    }

    init {
        inflate(context, layoutResId, this)
    }

    companion object {
        /**
         * Resolved on first access and then shared by every instance.
         */
        val audioComponentService by lazy { ServiceRegistry.getFirst(AudioStateProvider::class.java) }
    }
}

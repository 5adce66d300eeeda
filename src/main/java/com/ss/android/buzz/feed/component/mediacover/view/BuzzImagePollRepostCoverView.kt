/*
 * Wraps a gallery-style image cover in a repost card. The constructor inflates a fixed layout into
 * this frame, and every later call reaches the child views through findCachedViewById. onBind
 * hides the whole frame and bindData shows it again, so a bind that never reaches bindData leaves
 * the card gone. Request start, end and error callbacks, and the cover width, are passed on to the
 * inner BuzzImagePollCoverView. setVisible switches between a delete placeholder and the content
 * plus the cover.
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
import com.ss.android.buzz.feed.component.mediacover.ImagePollContract
import com.ss.android.buzz.feed.component.mediacover.PollMediaContract
import com.ss.android.buzz.feed.component.mediacover.model.PollMediaModel
import com.ss.android.uilib.base.SSTextView
import kotlinx.android.extensions.LayoutContainer
import java.util.Locale

class BuzzImagePollRepostCoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), PollMediaContract.PollMediaView, LayoutContainer {

    /**
     * This is lateinit, so getPresenter throws UninitializedPropertyAccessException if it is
     * called before setPresenter.
     */
    private lateinit var mPresenter: PollMediaContract.PollMediaPresenter
    override fun getPresenter(): PollMediaContract.PollMediaPresenter = mPresenter
    override fun setPresenter(presenter: PollMediaContract.PollMediaPresenter) {
        mPresenter = presenter
    }

    private lateinit var mLocale: Locale

    /**
     * The map is created on the first findCachedViewById call and keys view ids to lookup results,
     * including null misses.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        // Inflation has to run before any lookup, since every accessor below searches this frame's
        // children.
        View.inflate(context, R.layout.hz, this)
    }

    /**
     * The card stays hidden until bindData(data) runs, which is the only shown path back to
     * VISIBLE.
     */
    override fun onBind() {
        visibility = View.GONE
    }

    /**
     * Request state is handed straight to the inner cover view; this frame keeps none of it.
     */
    override fun onRequestStart() {
        getImagePollCoverView().onRequestStart()
    }

    override fun onRequestEnd() {
        getImagePollCoverView().onRequestEnd()
    }

    override fun onRequestError() {
        getImagePollCoverView().onRequestError()
    }

    override fun setVEnabled(v: Boolean) {
        isEnabled = v
    }

    /**
     * The width is read from the inner cover, and the cast throws if the layout lacks that id or
     * holds another type there.
     */
    override fun getCoverWidth(): Int = (findCachedViewById(R.id.image_poll_cover) as BuzzImagePollCoverView).getCoverWidth()

    // Ignored; the width comes from the inner cover view.
    override fun setCoverWidth(value: Int) {}

    override fun setLocale(locale: Locale) {
        mLocale = locale
    }

    override fun bindData(data: PollMediaModel) {
        visibility = View.VISIBLE
    }

    override fun bindData(data: PollMediaModel, payload: Any?) {
    }

    // true shows the delete placeholder and hides the content and the cover.
    override fun setVisible(isVisible: Boolean) {
        if (isVisible) {
            (findCachedViewById(R.id.image_poll_delete_view) as SSTextView).visibility = View.VISIBLE
            (findCachedViewById(R.id.image_poll_content_view) as BuzzFeedContentView).visibility = View.GONE
            (findCachedViewById(R.id.image_poll_cover) as BuzzImagePollCoverView).visibility = View.GONE
        } else {
            (findCachedViewById(R.id.image_poll_delete_view) as SSTextView).visibility = View.GONE
            (findCachedViewById(R.id.image_poll_content_view) as BuzzFeedContentView).visibility = View.VISIBLE
            (findCachedViewById(R.id.image_poll_cover) as BuzzImagePollCoverView).visibility = View.VISIBLE
        }
    }

    override fun getCtx(): Context = context

    override val containerView: View
        get() = this

    override fun getRootViewGroup(): ViewGroup = this

    /**
     * This is the same child that setVisible toggles, returned through its contract interface.
     */
    override fun getContentView(): BuzzContentContract.ContentView = findCachedViewById(R.id.image_poll_content_view) as BuzzContentContract.ContentView

    override fun getImagePollCoverView(): ImagePollContract.ImagePollView = findCachedViewById(R.id.image_poll_cover) as ImagePollContract.ImagePollView

    /**
     * The cache is checked first, and findViewById runs only on a miss. A null result is stored as
     * null, so a missing id is searched again on every call instead of being remembered as absent.
     * On the first call for image_poll_cover the tree is searched and the view stored, and the
     * second call returns the stored view.
     */
    fun findCachedViewById(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[id]
        if (view == null) {
            view = findViewById<View>(id)
            cache[id] = view
        }
        return view
    }

    companion object {
        private val audioComponentService: AudioStateProvider by lazy {
            ServiceRegistry.getFirst(AudioStateProvider::class.java)
        }
    }
}

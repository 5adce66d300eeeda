/*
 * A feed card for a reposted image-text item: it inflates its layout once, then acts as the view
 * side of an image-container presenter, handing it the content and image cover children. onBind
 * hides the whole card and bindData(data) shows it again, while setVisible swaps a deleted
 * placeholder for the cover and content. Request lifecycle events are forwarded to the cover child
 * when it implements RequestStateCallback.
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
import com.ss.android.buzz.feed.component.mediacover.ImageContainerContract
import com.ss.android.buzz.feed.component.mediacover.ImageMediaContract
import com.ss.android.buzz.feed.component.mediacover.model.ImageCoverModel
import com.ss.android.buzz.util.RequestStateCallback
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import java.util.Locale

class BuzzImageTextCardMediaRepostView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ImageContainerContract.ImageContainerView {

    /**
     * Calling getPresenter before setPresenter has run throws
     * UninitializedPropertyAccessException, because this field is lateinit.
     */
    private lateinit var mPresenter: ImageContainerContract.ImageContainerPresenter
    override fun getPresenter(): ImageContainerContract.ImageContainerPresenter = mPresenter
    override fun setPresenter(presenter: ImageContainerContract.ImageContainerPresenter) {
        mPresenter = presenter
    }

    private lateinit var mLocale: Locale

    override fun setLocale(locale: Locale) {
        mLocale = locale
    }

    override fun setVEnabled(v: Boolean) {
        this.isEnabled = v
    }

    override fun getCtx(): Context = context

    /**
     * Defaults to the full screen width measured at construction, and setCoverWidth replaces it
     * with any value passed, without checks.
     */
    private var mCoverWidthValue: Int = ScreenUtils.getScreenWidth(context)
    override fun getCoverWidth(): Int = mCoverWidthValue
    override fun setCoverWidth(coverWidth: Int) {
        mCoverWidthValue = coverWidth
    }

    override fun getRootViewGroup(): ViewGroup = this

    override fun getContentView(): BuzzContentContract.ContentView {
        // The hard cast means a layout without this id throws here instead of returning null.
        return findViewById<BuzzFeedContentView>(R.id.single_img_content_view) as BuzzContentContract.ContentView
    }

    override fun getImageMediaView(): ImageMediaContract.ImageMediaView = findViewById<BuzzImageTextCardMediaView>(R.id.image_cover_container) as ImageMediaContract.ImageMediaView

    /**
     * The safe cast and ?. make each forward a no-op when the cover child is missing or does not
     * implement RequestStateCallback.
     */
    override fun onRequestStart() {
        (findViewById<BuzzImageTextCardMediaView>(R.id.image_cover_container) as? RequestStateCallback)?.onRequestStart()
    }

    override fun onRequestEnd() {
       (findViewById<BuzzImageTextCardMediaView>(R.id.image_cover_container) as? RequestStateCallback)?.onRequestEnd()
    }

    override fun onRequestError() {
        (findViewById<BuzzImageTextCardMediaView>(R.id.image_cover_container) as? RequestStateCallback)?.onRequestError()
    }

    var attrs: AttributeSet? = attrs


    init {
        // The layout's children are attached to this frame here, so every findViewById lookup in
        // this class depends on this having run first.
        inflate(context, R.layout.ew, this)
    }

    override fun onBind() {
        // The card shows again only in the single-argument bindData, so a card that gets no data
        // stays GONE.
        this.visibility = View.GONE
    }

    override fun bindData(data: ImageCoverModel) {
        this.visibility = View.VISIBLE
    }

    override fun bindData(data: ImageCoverModel, payload: Any?) {
    }

    // true shows the "deleted" placeholder and hides the cover and content
    override fun setVisible(visible: Boolean) {
        if (visible) {
            // Each branch looks the children up again and uses !!, so a layout missing any of
            // these ids throws NullPointerException.
            findViewById<SSTextView>(R.id.image_delete_view)!!.visibility = View.VISIBLE
            findViewById<BuzzImageTextCardMediaView>(R.id.image_cover_container)!!.visibility = GONE
            findViewById<BuzzFeedContentView>(R.id.single_img_content_view)!!.visibility = View.GONE
        } else {
            findViewById<SSTextView>(R.id.image_delete_view)!!.visibility = View.GONE
            findViewById<BuzzImageTextCardMediaView>(R.id.image_cover_container)!!.visibility = VISIBLE
            findViewById<BuzzFeedContentView>(R.id.single_img_content_view)!!.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Looked up once, on first access, and then shared by every instance of this view.
         */
        val audioComponentService: AudioStateProvider by lazy {
            ServiceRegistry.getFirst(
                AudioStateProvider::class.java
            )
        }
    }
}

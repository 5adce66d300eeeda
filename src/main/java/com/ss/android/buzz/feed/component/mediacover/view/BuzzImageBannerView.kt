/*
 * Shows one banner image for a feed card as the image-cover view that its presenter drives. The
 * presenter is set first. onBind hides the view, then bindData shows it, picks a placeholder from
 * the group id and loads the banner image, hiding the view again when there is no image. Request
 * start, end and error callbacks are passed on to the inner image view.
 */
package com.ss.android.buzz.feed.component.mediacover.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.application.app.image.setImageUrl
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.feed.component.mediacover.ImageCoverContract.ImageCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.ImageCoverContract.ImageCoverView
import com.ss.android.buzz.feed.component.mediacover.model.BannerCoverData
import com.ss.android.buzz.util.PlaceholderResolver
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.blur.ScreenUtils
import kotlinx.android.extensions.LayoutContainer
import java.util.Locale

class BuzzImageBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), ImageCoverView, LayoutContainer {
    /**
     * Being lateinit, getPresenter throws if it is called before setPresenter.
     */
    private lateinit var mPresenter: ImageCoverPresenter
    override fun getPresenter(): ImageCoverPresenter = mPresenter
    override fun setPresenter(presenter: ImageCoverPresenter) {
        mPresenter = presenter
    }
    private lateinit var mLocale: Locale
    override fun setLocale(locale: Locale) {
        mLocale = locale
    }
    /**
     * Starts as the screen width from ScreenUtils and changes only through setCoverWidth.
     */
    private var coverWidth = ScreenUtils.getScreenWidth(context)
    override fun getCoverWidth(): Int = coverWidth
    override fun setCoverWidth(width: Int) {
        coverWidth = width
    }
    /**
     * setImageBanner reads this when it starts the load, so bindData must set it before calling
     * that method.
     */
    var placeholderRes = R.drawable.qk
    lateinit var mImageView: SSImageView;

    init {
        // Inflating with this as the root attaches the layout's children to this view, so the next
        // line's findViewById can find them.
        ConstraintLayout.inflate(context, R.layout.eq, this)
        // The !! makes construction throw if the inflated layout has no view with this id.
        mImageView = this.findViewById(R.id.img_banner)!!
    }

    override val containerView: View
        get() = this

    override fun getRootViewGroup():ViewGroup{
       return this
    }

    override fun setVEnabled(v: Boolean) {
        isEnabled = v
    }


    override fun getCtx(): Context {
        return getContext()
    }

    /**
     * The card stays hidden until bindData supplies data.
     */
    override fun onBind() {
        visibility = View.GONE
    }

    override fun onRequestStart() {
        mImageView.handleRequestStart()
    }

    override fun onRequestEnd() {
        mImageView.handleRequestEnd()
    }

    override fun onRequestError(){
        mImageView.handleRequestError()
    }

    override fun bindData(data: BannerCoverData) {
        val bannerData = data as BannerCoverData
        visibility = View.VISIBLE
        // Resolved before setImageBanner so the load uses this card's placeholder.
        placeholderRes = PlaceholderResolver.getDrawableResId(bannerData.groupId)
        setImageBanner(bannerData.image)

    }

    override fun bindData(data: BannerCoverData, payload: Any?) {
        data as BannerCoverData
    }

    private fun setImageBanner(image: BzImage?) {
        if (image != null) {
            visibility = View.VISIBLE
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY)
            mImageView.setBackgroundResource(0)
            // The placeholder shows until the load completes.
            mImageView.placeholderRes(placeholderRes).setImageUrl(image)
        } else {
            // A null image hides the whole view, undoing the VISIBLE set in bindData.
            visibility = View.GONE
        }
    }

}

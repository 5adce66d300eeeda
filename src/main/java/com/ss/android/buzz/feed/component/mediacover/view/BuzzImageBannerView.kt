package com.ss.android.buzz.feed.component.mediacover.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.application.app.image.applyImageSource
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.feed.component.mediacover.ImageCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.ImageCoverView
import com.ss.android.buzz.feed.component.mediacover.model.BannerCoverData
import com.ss.android.buzz.feed.component.mediacover.model.MediaCoverModel
import com.ss.android.buzz.util.PlaceholderResolver
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.blur.ScreenUtils
import kotlinx.android.extensions.LayoutContainer
import java.util.Locale

class BuzzImageBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), ImageCoverView, LayoutContainer {
    override lateinit var presenter: ImageCoverPresenter
    private lateinit var mLocale: Locale
    override var locale: Locale
        get() = mLocale
        set(value) {
            mLocale = value
        }
    override var coverWidth = ScreenUtils.getScreenWidth(context)
    var placeholderRes = R.drawable.qk
    lateinit var mImageView: SSImageView;

    init {
        // Inflating into this attaches the layout, so img_banner is found as a child below.
        ConstraintLayout.inflate(context, R.layout.eq, this)
        mImageView = this.findViewById(R.id.img_banner)
    }

    override val containerView: View
        get() = this

    override fun getRootViewGroup():ViewGroup{
       return this
    }

    override var vEnabled: Boolean
        get() = isEnabled
        set(value) {isEnabled = value}


    override fun getCtx(): Context {
        return getContext()
    }

    override fun onBind() {
        // Stays hidden until bindData supplies an image, so an unbound banner takes no space.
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

    override fun bindData(data: MediaCoverModel) {
        // Throws ClassCastException if the model is not a BannerCoverData.
        val bannerData = data as BannerCoverData
        // setImageBanner hides the view again when the image is null, so a banner without an image
        // ends GONE.
        visibility = View.VISIBLE
        // Resolve the placeholder before setImageBanner, which reads placeholderRes when it builds
        // the request.
        placeholderRes = PlaceholderResolver.getDrawableResId(bannerData.placeholderId)
        setImageBanner(bannerData.image)

    }

    override fun bindDataWithPayload(data: MediaCoverModel, payload: Any?) {
        data as BannerCoverData
    }

    private fun setImageBanner(image: BzImage?) {
        if (image != null) {
            visibility = View.VISIBLE
            // FIT_XY stretches the image to the view bounds, ignoring its aspect ratio.
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY)
            // Resource 0 clears any background, so only the image or placeholder shows.
            mImageView.setBackgroundResource(0)
            applyImageSource(mImageView.withPlaceholder(placeholderRes), image)
        } else {
            visibility = View.GONE
        }
    }

}

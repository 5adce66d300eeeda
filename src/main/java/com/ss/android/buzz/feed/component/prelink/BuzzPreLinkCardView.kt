/*
 * Shows a feed item's link preview in one of two child views from the inflated layout. A big-image
 * card is used when the preview has a thumbnail, and a compact card is used otherwise. bindView
 * reads the presenter's statistic params and sends clicks to its showTitle, so setPresenter must
 * run before the first bindView. start hides the whole view, and the next bindView makes it
 * visible again.
 */
package com.ss.android.buzz.feed.component.prelink

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.buzz.share.lite.R
import com.bytedance.i18n.android.audio.service.state.AudioStateProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.extensions.LinkPreviewBigImageClickListener
import com.ss.android.buzz.extensions.LinkPreviewCardClickListener
import com.ss.android.buzz.extensions.LinkPreviewImageSetter
import com.ss.android.buzz.feed.card.CardCoverLoader
import com.ss.android.buzz.feed.card.link.LinkPreviewBigImageViewSetDataCallback
import com.ss.android.buzz.util.PlaceholderResolver
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.link.UrlUtils
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.h5.view.*

class BuzzPreLinkCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), PreLinkContract.PreLinkPresenter, LayoutContainer {

    // Set to R.drawable.qk in init, then replaced on every bindView from the item's timestamp
    // before any image load reads it.
    private var placeholderRes = 0
    override val containerView: View
        get() = this

    // Reading presenter before setPresenter throws; BuzzPreLinkPresenter's init assigns it as soon
    // as that presenter is built.
    private lateinit var mPresenter: PreLinkContract.PreLinkView
    override fun getPresenter(): PreLinkContract.PreLinkView = mPresenter
    override fun setPresenter(presenter: PreLinkContract.PreLinkView) {
        mPresenter = presenter
    }
    override fun getCtx(): Context = context

    companion object {
        private val audioComponentService by lazy {
            ServiceRegistry.getFirst(AudioStateProvider::class.java)
        }
    }

    init {
        // Inflating with this as the root attaches the layout's children to this FrameLayout,
        // where the synthetic link_preview and link_preview_big_iamge lookups find them through
        // containerView.
        inflate(context, R.layout.h5, this)
        placeholderRes = R.drawable.qk
    }

    override fun start() {
        visibility = View.GONE
    }

    override fun bindView(data: PreLinkData) {
        visibility = View.VISIBLE
        val urlPreviewInfo = data.urlPreviewInfo
        placeholderRes = PlaceholderResolver.getDrawableResId(data.timestamp)
        // A non-null thumb selects the big-image card. Each branch shows one card and hides the
        // other, so a reused view never shows both.
        if (urlPreviewInfo.thumb != null) {
            link_preview_big_iamge.visibility = View.VISIBLE
            link_preview.visibility = View.GONE
            var measuredWidth = link_preview_big_iamge.measuredWidth
            // measuredWidth is still 0 before the first layout pass, so the screen width is used
            // as the basis for the image size.
            if (measuredWidth == 0) {
                measuredWidth = ScreenUtils.getScreenWidth(context)
            }
            val bigImageView = link_preview_big_iamge
            val placeholder = placeholderRes
            val url = urlPreviewInfo.url
            val description = urlPreviewInfo.title
            // The enclosing check has already seen a non-null thumb, so this !! only repeats that.
            val thumb = urlPreviewInfo.thumb!!
            val eventParamHelper = presenter.statistic
            // A click reports through presenter.showTitle, which logs a link click event carrying
            // the clicked url.
            val navigation: (String) -> Unit = { clickUrl ->
                presenter.showTitle(clickUrl)
            }
            bigImageView.titleView.text = description
            // An empty url hides the host line instead of showing an empty label.
            if (url.isEmpty()) {
                bigImageView.urlView.visibility = View.GONE
            } else {
                bigImageView.urlView.visibility = View.VISIBLE
                bigImageView.urlView.text = UrlUtils.toDisplayText(UrlUtils.extractHost(UrlUtils.normalizeUrl(url)))
            }
            // Reserves 80dp plus 56dp of horizontal space. For example, a 1080px width at density
            // 3 gives 1080 - 240 - 168 = 672px.
            val imageWidth = measuredWidth.toFloat() -
                ScreenUtils.dpToPx(bigImageView.context!!, 80) -
                ScreenUtils.dpToPx(bigImageView.context!!, 56)
            // The image width is truncated to Int and passed together with the full measured width
            // as the two size arguments.
            CardCoverLoader.loadCover(
                bigImageView.context,
                bigImageView.thumbView,
                thumb,
                imageWidth.toInt(),
                measuredWidth,
                placeholder,
                false,
                null,
                isCutted = LinkPreviewBigImageViewSetDataCallback
            )
            // The listener is replaced on every bind, so a reused view opens the current item's
            // url rather than the previous one.
            bigImageView.setOnClickListener(LinkPreviewBigImageClickListener(bigImageView, navigation, url, eventParamHelper))
        } else {
            // In this branch thumb is null, and it is passed on as-is to the image setter.
            link_preview.visibility = View.VISIBLE
            link_preview_big_iamge.visibility = View.GONE
            val cardView = link_preview
            val placeholder = placeholderRes
            val url = urlPreviewInfo.url
            val description = urlPreviewInfo.title
            val thumb = urlPreviewInfo.thumb
            val eventParamHelper = presenter.statistic
            val navigation: (String) -> Unit = { clickUrl ->
                presenter.showTitle(clickUrl)
            }
            // LinkPreviewImageSetter yields a function that is applied to the card's thumbView a
            // few lines below.
            val imageDecor: (SSImageView) -> Unit = LinkPreviewImageSetter(cardView, thumb, placeholder)
            cardView.titleView.text = description
            if (url.isEmpty()) {
                cardView.urlView.visibility = View.GONE
            } else {
                cardView.urlView.visibility = View.VISIBLE
                cardView.urlView.text = UrlUtils.toDisplayText(UrlUtils.extractHost(UrlUtils.normalizeUrl(url)))
            }
            // Clears any cancel listener left on a reused compact card.
            cardView.setOnCancelClickListener(null)
            imageDecor(cardView.thumbView)
            cardView.setOnClickListener(LinkPreviewCardClickListener(cardView, navigation, url, eventParamHelper))
        }
    }
}

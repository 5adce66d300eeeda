/*
 * Builds the end-of-video panel for an ad on top of VideoCompleteView. After the base layout
 * inflates, it finds the icon, title, button text, button background and button container, and the
 * overridden setters write ad data into those views. The button background drawable is captured
 * once, so setActionButtonColor recolours that same drawable rather than replacing it. Replay
 * stays shown in every case, while setAdStyle decides whether the action button appears.
 */
package com.ss.android.application.article.video

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import app.buzz.share.lite.R

import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView

class BuzzVideoAdCompleteLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    VideoCompleteView(context, attrs) {

    var mCompleteLayoutImage: SSImageView? = null
    var mCompleteLayoutBg: SSImageView? = null
    var mCompleteLayoutText: SSTextView? = null
    var mCompleteLayout: ViewGroup? = null
    var mCompleteLayoutTitle: SSTextView? = null
    var actionBtnGradientDrawable: GradientDrawable? = null

    /**
     * The field declarations above run first and set each view to null, so the lookups must come
     * in this block after them; fields declared below it would wipe out the views found here.
     */
    init {
        inflateViews()
    }

    override fun inflateViews() {
        super.inflateViews()
        mCompleteLayoutImage = contentView.findViewById(R.id.complete_layout_image)
        mCompleteLayoutText = contentView.findViewById(R.id.complete_layout_text)
        mCompleteLayout = contentView.findViewById(R.id.complete_layout_button)
        mCompleteLayoutBg = contentView.findViewById(R.id.complete_layout_bg)
        mCompleteLayoutTitle = contentView.findViewById(R.id.complete_layout_title)
        // Null when the background is not a GradientDrawable, and then the colour setter does
        // nothing.
        actionBtnGradientDrawable = mCompleteLayoutBg?.background as? GradientDrawable
    }

    override fun setReplayVisible(visible: Boolean) {
        // Always visible, whatever the caller asks for
        super.setReplayVisible(true)
    }

    override fun setButtonText(text: String?) {
        if (text == null) return
        mCompleteLayoutText?.text = text
    }

    override fun setOnCompleteClickListener(listener: View.OnClickListener?) {
        mCompleteLayout?.setOnClickListener(listener)
        // The button and the whole panel share one listener, so a tap anywhere on the panel acts
        // like the button. Setting a listener makes a view clickable, so calling this after
        // setOnCompleteLayoutBgClickable(false) makes the panel clickable again.
        contentView?.setOnClickListener(listener)
    }

    override fun setActionButtonColor(actionBtnColor: String?) {
        try {
            actionBtnGradientDrawable?.setColor(Color.parseColor(actionBtnColor))
        } catch (e: Exception) {
            // Color.parseColor throws for an unparseable string, and any such value falls back to
            // this fixed colour.
            actionBtnGradientDrawable?.setColor(Color.parseColor("#2090E6"))
        }
    }

    override fun setIconStyle(iconStyle: Int) {
        // Style 1 picks one vector icon, and every other value, including 0, picks the other; a
        // null from create leaves the current image.
        if (iconStyle == 1) {
            VectorDrawableCompat.create(context.resources, R.drawable.a9_, null)?.apply {
                mCompleteLayoutImage?.setImageDrawable(this)
            }
        } else {
            VectorDrawableCompat.create(context.resources, R.drawable.a9b, null)?.apply {
                mCompleteLayoutImage?.setImageDrawable(this)
            }
        }
    }

    /** An ad's end panel shows its action button; any other shows the replay control alone. */
    fun setAdStyle(isAd: Boolean) {
        mCompleteLayout?.visibility = if (isAd) View.VISIBLE else View.GONE
    }

    fun setOnCompleteLayoutBgClickable(clickable: Boolean) {
        contentView?.isClickable = clickable
    }

    fun setCustomIcon(iconUrl: String?) {
        mCompleteLayoutImage?.load(iconUrl)
    }

    fun setTitle(title: String?) {
        mCompleteLayoutTitle?.text = title
    }

    override fun getLayout() = R.layout.kq
}

/*
 * Builds a LinearLayout from buzz_say_helo_view that holds an icon and a text, with a fixed
 * background. The init block reads the buzzSayHeloStyle attribute into styleType. For values 1 and
 * 2 it resizes the icon through setIconAndTextWidth, and any other value keeps the inflated sizes.
 * styleType also decides whether hiding the icon in setIconVisible shrinks the view's own height.
 */
package com.ss.android.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.buzz.share.lite.R
import app.buzz.share.lite.R.styleable
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.base.setViewVisible
import com.ss.android.uilib.blur.ScreenUtils

public class BuzzSayHeloView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {

    private var styleType: Int = 0

    init {
        inflate(context, R.layout.buzz_say_helo_view, this)
        val typedArray = context.obtainStyledAttributes(attrs, styleable.BuzzSayHeloView)
        // first attribute of BuzzSayHeloView: the style type
        styleType = typedArray.getInt(styleable.BuzzSayHeloView_buzzSayHeloStyle, 0)
        typedArray.recycle()
        when (styleType) {
            1 -> {
                setIconAndTextWidth(BuzzSayHeloViewStyle.V1)
            }
            2 -> {
                setIconAndTextWidth(BuzzSayHeloViewStyle.V2)
            }
        }
        setBackgroundResource(R.drawable.buzz_say_helo_bg)
    }

    fun setText(string: String) {
        val textView = findViewById<SSTextView>(R.id.say_helo_text)!!
        textView.text = string
    }

    fun setIconVisible(visible: Boolean) {
        val imageView = findViewById<SSImageView>(R.id.say_helo_icon)
        setViewVisible(imageView, visible)
        // Only style 1 shrinks the view to 30dp when the icon is hidden; showing it again does not
        // restore the height. This needs layoutParams to be non-null, which holds once the view
        // has a parent.
        if (!visible && styleType == 1) {
            layoutParams = layoutParams.apply {
                height = ScreenUtils.dpToPx(context, 30).toInt()
            }
        }
    }

    fun setIconAndTextWidth(style: BuzzSayHeloViewStyle) {
        val imageView = findViewById<SSImageView>(R.id.say_helo_icon)!!
        val imageViewParams = imageView.layoutParams
        val textView = findViewById<SSTextView>(R.id.say_helo_text)!!
        val textViewParams = textView.layoutParams

        val sideLengthOfMiniStyle = ScreenUtils.dpToPx(context, 20).toInt()
        val sideLengthOfRegularStyle = ScreenUtils.dpToPx(context, 24).toInt()

        // V1 gives a 24dp square icon and V2 a 20dp one; other styles leave the icon size as
        // inflated. Assigning the params back below makes the new size take effect, while
        // textViewParams is written back unchanged.
        when (style) {
            BuzzSayHeloViewStyle.V1 -> {
                imageViewParams.width = sideLengthOfRegularStyle
                imageViewParams.height = sideLengthOfRegularStyle
            }
            BuzzSayHeloViewStyle.V2 -> {
                imageViewParams.width = sideLengthOfMiniStyle
                imageViewParams.height = sideLengthOfMiniStyle
            }
            else -> {

            }
        }

        imageView.layoutParams = imageViewParams
        textView.layoutParams = textViewParams
    }
}

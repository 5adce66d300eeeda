/*
 * Builds an action button from styled XML attributes: an icon, which may be a
 * SimpleAnimationImageView, followed by an optional single-line label. Attributes are first read
 * into private fields, and the children are then created from those fields. The text setter
 * controls the label's visibility and the "0" placeholder, so text is re-applied once the label
 * exists. Selection switches the resource of a plain icon directly; the LinearLayout passes it
 * down to an animated icon.
 */
package com.ss.android.uilib.base

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.buzz.share.lite.R

/**
 * 用于详情页action的通用按钮样式
 */
class SimpleDetailActionItemView @JvmOverloads constructor(context: Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0)
    : LinearLayout(context, attrs, defStyleAttr){
    /**
     * Both children are created in init. textView stays null when hideText is set, and text
     * updates are then only stored.
     */
    var icon: AppCompatImageView? = null
    var textView: AppCompatTextView? = null
    private var iconSize: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    /**
     * The size is in raw pixels and is applied with COMPLEX_UNIT_PX, so the fallback of 12 means
     * 12 px, not 12 sp.
     */
    private var textSize: Int = 12
    private var textColorRes: Int = android.R.color.black
    private var showZero: Boolean = true
    private var iconRes: Int = 0
    private var selectedIconRes: Int = 0
    private var iconPadding: Int = 0
    private var iconBackgroundRes: Int = 0
    private var textMargin: Int = 0
    private var animatedIcon: Boolean = false
    private var hideText: Boolean = false
    /**
     * Shown in place of a "0" count, but only when showZero is true, because a hidden "0" never
     * reaches the placeholder check.
     */
    var zeroPlaceholder: String? = null

    var text: CharSequence? = null
        set(value) {
            field = value
            textView?.apply {
                // Null or empty text always hides the label. With showZero false, "0" also hides
                // it. With showZero true and zeroPlaceholder set, "0" shows the placeholder
                // instead.
                if (TextUtils.isEmpty(value) || (!showZero && "0" == value)) {
                    visibility = View.GONE
                } else {
                    val po = zeroPlaceholder
                    if ("0" == value && po != null) {
                        setText(po)
                    } else {
                        setText(value)
                    }

                    visibility = View.VISIBLE
                }
            }
        }

    init {
        attrs?.let {
            val a = context.obtainStyledAttributes(attrs, R.styleable.SimpleDetailActionItemView,
                defStyleAttr, 0)
            iconRes = a.getResourceId(R.styleable.SimpleDetailActionItemView_icon, 0)
            // Falls back to iconRes, so without a selectedIcon attribute, selection leaves the
            // icon unchanged.
            selectedIconRes = a.getResourceId(R.styleable.SimpleDetailActionItemView_selectedIcon,
                iconRes)
            iconSize = a.getDimensionPixelSize(R.styleable.SimpleDetailActionItemView_iconSize, ViewGroup.LayoutParams.WRAP_CONTENT)

            iconPadding = a.getDimensionPixelSize(R.styleable.SimpleDetailActionItemView_iconPadding, 0)
            iconBackgroundRes = a.getResourceId(R.styleable.SimpleDetailActionItemView_iconBg,0)

            textSize = a.getDimensionPixelSize(R.styleable.SimpleDetailActionItemView_textSize, 12)
            // The default works out to (0 × density + 0.5).toInt() = 0 px on every density.
            textMargin = a.getDimensionPixelSize(
                R.styleable.SimpleDetailActionItemView_textMargin,
                (0 * context.resources.displayMetrics.density + 0.5f).toInt()
            )

            textColorRes = a.getResourceId(R.styleable.SimpleDetailActionItemView_textColor, android.R.color.black)

            showZero = a.getBoolean(R.styleable.SimpleDetailActionItemView_showZero, true)
            animatedIcon = a.getBoolean(R.styleable.SimpleDetailActionItemView_animatedIcon, false)
            if (a.hasValue(R.styleable.SimpleDetailActionItemView_text)) {
                // textView does not exist yet, so this only stores the value. The label picks it
                // up at the self-assignment further down, after zeroPlaceholder and hideText have
                // also been read.
                text = a.getString(R.styleable.SimpleDetailActionItemView_text)
            }
            hideText = a.getBoolean(R.styleable.SimpleDetailActionItemView_hideText, false)

            if (a.hasValue(R.styleable.SimpleDetailActionItemView_zeroPlaceholder)) {
                zeroPlaceholder = a.getString(R.styleable.SimpleDetailActionItemView_zeroPlaceholder)
            }

            a.recycle()
        }
        gravity = Gravity.CENTER
        if (animatedIcon) {
            val simpleAnimationImageView = SimpleAnimationImageView(context)
            simpleAnimationImageView.scaleType = ImageView.ScaleType.CENTER
            val unselectedResId = iconRes
            // A selectedIconRes of 0 reuses the unselected icon, so the animation swaps between
            // identical images.
            val selectedResId = if (selectedIconRes > 0) selectedIconRes else unselectedResId
            simpleAnimationImageView.unselectedRes = unselectedResId
            simpleAnimationImageView.selectedRes = selectedResId
            // A newly built view is not selected. This call therefore sets start to the unselected
            // icon and end to the selected one, and the unselected icon is shown.
            simpleAnimationImageView.swapResources(simpleAnimationImageView.isSelected)
            if (simpleAnimationImageView.isSelected) {
                simpleAnimationImageView.setImageResource(selectedIconRes)
            } else {
                simpleAnimationImageView.setImageResource(unselectedResId)
            }

            icon = simpleAnimationImageView
        } else {
            icon = AppCompatImageView(context)
            icon?.setImageResource(iconRes)
            icon?.scaleType = ImageView.ScaleType.CENTER
        }
        // A value of 0 means the attribute was absent, and the icon gets no background.
        if (iconBackgroundRes > 0) {
            icon?.setBackgroundResource(iconBackgroundRes)
        }
        icon?.apply {
            setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
        }
        // The icon is laid out square, iconSize by iconSize, which means wrap-content on both axes
        // by default.
        addView(icon, iconSize, iconSize)

        if (!hideText) {
            textView = AppCompatTextView(context)
            textView?.apply {
                maxLines = 1
                try {
                    // Uses medium sans-serif on Lollipop and above and a bold default face below
                    // that. If this throws, the default typeface stays.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL), Typeface.NORMAL)
                    } else {
                        setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                    }
                } catch (e: Exception) {
                }
                ellipsize = TextUtils.TruncateAt.END
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                try {
                    // If the id cannot be resolved, the exception is swallowed and the default
                    // text color stays.
                    setTextColor(resources.getColorStateList(textColorRes))
                } catch (e: Exception) {
                }
                // The self-assignment runs the text setter now that textView exists. It applies
                // visibility and the zero placeholder to the value read from the attributes.
                this@SimpleDetailActionItemView.text = this@SimpleDetailActionItemView.text
            }

            val layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // orientation already holds android:orientation from the LinearLayout constructor. A
            // vertical layout therefore puts the gap above the label, and a horizontal one puts it
            // to the left.
            if (orientation == LinearLayout.VERTICAL) {
                layoutParams.topMargin = textMargin
            } else {
                layoutParams.leftMargin = textMargin
            }

            addView(textView, layoutParams)
        }

    }

    override fun setSelected(selected: Boolean) {
        // Skipping an unchanged state avoids resetting the icon and dispatching the selection to
        // the children again.
        if (isSelected == selected) {
            return
        }
        // LinearLayout passes the new state down to its children, so an animated icon updates
        // itself through its own setSelected.
        super.setSelected(selected)
        // Only a plain icon needs its image switched here.
        if (icon != null && icon !is SimpleAnimationImageView) {
            if (selected && selectedIconRes != iconRes) {
                icon?.setImageResource(selectedIconRes)
            } else {
                icon?.setImageResource(iconRes)
            }
        }
    }


}

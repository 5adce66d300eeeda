/*
 * Builds an action item from XML attributes: an inner row holding an icon view and optional
 * primary text, plus optional secondary text added after that row. The init block reads the
 * styleable into locals, picks the icon view class by icon style, orders icon and text by layout
 * style, and then installs glyph drawables or resource icons. Afterwards, setText shows counts and
 * handles zero and empty values, while setSelected and setSelectedWithAnim both run through
 * updateSelection. updateSelection syncs the text selection and drives the icon: its first call
 * only sets the icon state, and later calls may play a select animation and a fly animation.
 */
package com.ss.android.uilib.base

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

import app.buzz.share.lite.R

import app.buzz.share.lite.R.styleable
import com.ss.android.iconfont.IconDrawableBuilder
import com.ss.android.uilib.blur.ScreenUtils

open class DetailActionItemView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Comes from daiIconStyle and must equal one of the ICON_STYLE_* values, or init throws. It
     * decides which icon view class is built, how applyIconDrawables installs drawables, and
     * whether the fly animation can run.
     */
    private var iconStyle: Int = 0
    /**
     * Used as the context for the primary text view.
     */
    var viewContext: Context = context
    /**
     * Assigned in init's icon-style switch for every accepted style, before any other member reads
     * it.
     */
    lateinit var iconView: View
    /**
     * Color state list resource applied to both texts. setText reapplies it when a text leaves the
     * "0" placeholder.
     */
    var textColorRes = R.color.ic
    var primaryTextView: TextView? = null

    var secondaryTextView: TextView? = null
    lateinit var line1Layout: LinearLayout
    /**
     * Together with unselectedIconRes, it is set only from the daiSelectedIcon and
     * daiUnselectedIcon attributes. updateSelection swaps a plain ImageView's image only when both
     * are positive.
     */
    var selectedIconRes: Int = 0
    var unselectedIconRes: Int = 0
    /**
     * When true, no primary text view is created and the inner row gets WRAP_CONTENT layout
     * params.
     */
    var hideText: Boolean = false
    /**
     * When false, setText shows a blank in place of the text "0".
     */
    open var showZero = false

    /**
     * Created at the end of init and used only by updateSelection for the fly-item icon style.
     */
    lateinit var flyAnimHelper: ActionBarConfig

    /**
     * Offsets of the plus-one fly animation.
     */
    var flyOffsetX = 0
    /**
     * Unless daiFlyAnimXOffset and daiFlyAnimYOffset are both set, init defaults these to 12dp and
     * -12dp converted to pixels.
     */
    var flyOffsetY = 0

    /**
     * When true, updateSelection skips the fly animation even for the fly-item style.
     */
    open var forceDisablePlusOneAnim = false

    /**
     * Cleared by the first updateSelection call, which only sets the icon state without animating.
     * It is never set back to true.
     */
    private var firstSelect = true

    /**
     * Returns null when the icon view is not an ImageView.
     */
    open val imageView: ImageView?
        get() = if (this.iconView is ImageView) this.iconView as ImageView? else null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Each local holds an attribute default, and those defaults stay in force when attrs is null.
     */
    init {
        var titleSize = 12
        var showBackground = true
        var line1BgRes = 0
        var elevation = 0
        var selectedGlyph = 0
        var unselectedGlyph = 0
        // Not the View gravity: 0 makes the inner row horizontal, 1 makes it vertical, and any
        // other value keeps the row's default orientation.
        var gravity = -1
        var defaultText: String? = null
        var layoutStyle = ActionViewLayoutStyle.NONE.value
        var textMaxWidth = 0
        var textMarginLeft = 0
        var textMarginRight = 0
        // -1 means unset for both icon sizes. A container size still -1 after normalization gives
        // the icon WRAP_CONTENT params.
        var iconSize = -1
        var iconContainerSize = -1
        var title: String? = null
        var unselectedIcon = 0
        var selectedIcon = 0
        var unselectedColor = 0
        var unselectedSize = 0
        var selectedColor = 0
        var selectedSize = 0
        var colorMask = 0
        var unselectedGlyphId = 0
        var selectedGlyphId = 0
        var showSecondaryText = false
        var secondaryTitle: String? = null
        var textMarginTop = 0
        var flyAnimXOffset = 0
        var flyAnimYOffset = 0
        if (attrs != null) {
            // Attributes are read by their index in the DetailActionItemView styleable
            val typedArray = context.obtainStyledAttributes(attrs, styleable.DetailActionItemView, defStyleAttr, 0)
            hideText = typedArray.getBoolean(styleable.DetailActionItemView_daiHideText, false)
            iconStyle = typedArray.getInt(styleable.DetailActionItemView_daiIconStyle, 0)
            iconContainerSize = typedArray.getDimensionPixelSize(styleable.DetailActionItemView_daiIconContainerSize, -1)
            iconSize = typedArray.getDimensionPixelSize(styleable.DetailActionItemView_daiIconSize, -1)
            showBackground = typedArray.getBoolean(styleable.DetailActionItemView_daiShowBackground, true)
            title = typedArray.getString(styleable.DetailActionItemView_daiTitle)
            // Read as a plain integer and later passed to setTextSize(float), which treats it as
            // sp.
            titleSize = typedArray.getInt(styleable.DetailActionItemView_daiTitleSize, 12)
            textColorRes = typedArray.getResourceId(styleable.DetailActionItemView_daiTextColorRes, R.color.ic)
            textMarginLeft = typedArray.getDimensionPixelSize(styleable.DetailActionItemView_daiTextMarginLeft, 0)
            textMarginRight = typedArray.getDimensionPixelSize(styleable.DetailActionItemView_daiTextMarginRight, 0)
            textMaxWidth = typedArray.getDimensionPixelSize(styleable.DetailActionItemView_daiTextMaxWidth, 0)
            unselectedIcon = typedArray.getResourceId(styleable.DetailActionItemView_daiUnselectedIcon, 0)
            selectedIcon = typedArray.getResourceId(styleable.DetailActionItemView_daiSelectedIcon, 0)
            colorMask = typedArray.getResourceId(styleable.DetailActionItemView_daiColorMask, 0)
            unselectedGlyphId = typedArray.getResourceId(styleable.DetailActionItemView_daiUnselectedGlyphId, 0)
            unselectedColor = typedArray.getResourceId(styleable.DetailActionItemView_daiUnselectedColor, 0)
            unselectedSize = typedArray.getInt(styleable.DetailActionItemView_daiUnselectedSize, 0)
            selectedGlyphId = typedArray.getResourceId(styleable.DetailActionItemView_daiSelectedGlyphId, 0)
            selectedColor = typedArray.getResourceId(styleable.DetailActionItemView_daiSelectedColor, 0)
            selectedSize = typedArray.getInt(styleable.DetailActionItemView_daiSelectedSize, 0)
            unselectedGlyph = typedArray.getResourceId(styleable.DetailActionItemView_daiUnselectedGlyph, 0)
            selectedGlyph = typedArray.getResourceId(styleable.DetailActionItemView_daiSelectedGlyph, 0)
            showSecondaryText = typedArray.getBoolean(styleable.DetailActionItemView_daiShowSecondaryText, false)
            secondaryTitle = typedArray.getString(styleable.DetailActionItemView_daiSecondaryTitle)
            defaultText = typedArray.getString(styleable.DetailActionItemView_daiDefaultText)
            line1BgRes = typedArray.getResourceId(styleable.DetailActionItemView_daiLine1BgRes, 0)
            elevation = typedArray.getInt(styleable.DetailActionItemView_daiElevation, 0)
            // The fallback of 2 is in raw pixels, because getDimensionPixelSize returns the
            // default value unconverted.
            textMarginTop = typedArray.getDimensionPixelSize(styleable.DetailActionItemView_daiTextMarginTop, 2)
            gravity = typedArray.getInt(styleable.DetailActionItemView_daiGravity, -1)
            // Both offsets must be present. If only one is given, both fall back to the ±12dp
            // defaults.
            if (typedArray.hasValue(styleable.DetailActionItemView_daiFlyAnimXOffset) && typedArray.hasValue(styleable.DetailActionItemView_daiFlyAnimYOffset)) {
                flyAnimXOffset = typedArray.getDimensionPixelSize(styleable.DetailActionItemView_daiFlyAnimXOffset, 0)
                flyAnimYOffset = typedArray.getDimensionPixelSize(styleable.DetailActionItemView_daiFlyAnimYOffset, 0)
            } else {
                // For example, at density 2.0, 12dp becomes 24px and -12dp becomes -24px. toInt
                // truncates toward zero.
                flyAnimXOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, context.resources.displayMetrics).toInt()
                flyAnimYOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -12.0f, context.resources.displayMetrics).toInt()
            }
            layoutStyle = typedArray.getInt(styleable.DetailActionItemView_daiLayoutStyle, ActionViewLayoutStyle.NONE.value)
            typedArray.recycle()
        } else {
            // Without attrs, the locals keep their defaults: image icon style, background shown,
            // text size 12 and the NONE layout style.
            textColorRes = R.color.ic
            flyAnimXOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, context.resources.displayMetrics).toInt()
            flyAnimYOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -12.0f, context.resources.displayMetrics).toInt()
        }

        if (showBackground) {
            setBackgroundResource(R.drawable.rd)
        }
        // Centers the inner row and the secondary text horizontally within this layout.
        this.setGravity(Gravity.CENTER_HORIZONTAL)
        when (iconStyle) {
            ICON_STYLE_IMAGE -> {
                val imageView = ImageView(context)
                imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                // Padding centers a smaller icon inside its container. For example, a 48px
                // container with a 24px icon gives (48 - 24) shr 1 = 12px on each side. The guard
                // keeps the difference positive, so the shift halves it.
                var padding = 0
                if (iconContainerSize > 0 && iconSize > 0 && iconContainerSize > iconSize) {
                    padding = (iconContainerSize - iconSize) shr 1
                }
                imageView.setPadding(padding, padding, padding, padding)
                iconView = imageView
            }

            // The plain animated style and the fly-item style build the same view. They differ
            // only in updateSelection, where the fly style also starts the fly animation.
            ICON_STYLE_ANIM_IMAGE, ICON_STYLE_ANIM_IMAGE_FLY_ITEM -> {
                val imageView = AnimationImageView(context)
                imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                var padding = 0
                if (iconContainerSize > 0 && iconSize > 0 && iconContainerSize > iconSize) {
                    padding = (iconContainerSize - iconSize) shr 1
                }
                imageView.setPadding(padding, padding, padding, padding)
                iconView = imageView
            }

            // This style ignores the container padding. It caps the view at iconSize and sets
            // fixed circle parameters, with the start of the circle at 2dp.
            ICON_STYLE_ANIM_IMAGE_WITH_CIRCLE -> {
                val imageWithCircleView = AnimationImageWithCircleView(context)
                if (iconSize > 0) {
                    imageWithCircleView.maxWidth = iconSize
                    imageWithCircleView.maxHeight = iconSize
                    imageWithCircleView.requestLayout()
                }
                imageWithCircleView.circleStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, resources.displayMetrics).toInt()
                imageWithCircleView.circleEndRatio = 30.0f
                imageWithCircleView.sizeRatio = 0.6f
                iconView = imageWithCircleView
            }

            else -> throw RuntimeException("unknown icon style: $iconStyle")
        }
        line1Layout = LinearLayout(context)
        line1Layout.gravity = Gravity.CENTER
        if (gravity >= 0) {
            if (gravity == 0) {
                line1Layout.orientation = LinearLayout.HORIZONTAL
            } else if (gravity == 1) {
                line1Layout.orientation = LinearLayout.VERTICAL
            }
        }
        // If the container size is unset or not larger than the icon, the container takes the icon
        // size. For example, container -1 with icon 24 gives 24, container 16 with icon 24 gives
        // 24, and both unset gives -1.
        if (iconContainerSize <= 0 || iconContainerSize <= iconSize) {
            iconContainerSize = iconSize
        }

        val imgParam = if (iconContainerSize != -1) LinearLayout.LayoutParams(iconContainerSize, iconContainerSize) else LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        val titleSizeF = titleSize.toFloat()
        var primaryTextParams: LinearLayout.LayoutParams? = null
        if (!hideText) {
            primaryTextView = TextView(viewContext)
            if (title != null) {
                primaryTextView!!.text = title
            }
            if (textMaxWidth > 0) {
                primaryTextView!!.maxWidth = textMaxWidth
            }
            // Keeps the label to one line and cuts overflow with an ellipsis at the end.
            primaryTextView!!.setLines(1)
            primaryTextView!!.ellipsize = TextUtils.TruncateAt.END
            // The text appearance is applied before the explicit color and size, so those two
            // override whatever the style sets.
            TextViewCompat.setTextAppearance(primaryTextView!!, R.style.oy)
            applyTextColor(primaryTextView, loadColorStateList(textColorRes))
            primaryTextView!!.setTextSize(titleSizeF)
            // The text takes its drawable state from its direct parent, the inner row, instead of
            // tracking its own.
            primaryTextView!!.isDuplicateParentStateEnabled = true
            // When both are given, defaultText replaces the title set above.
            if (defaultText != null) {
                primaryTextView!!.text = defaultText
            }
        }

        if (!hideText) {
            primaryTextParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            primaryTextParams.leftMargin = textMarginLeft
            primaryTextParams.rightMargin = textMarginRight
        }

        val ll = line1Layout
        val iconV = iconView
        val primaryTextV = primaryTextView

        // With the text hidden, the row holds only the icon.
        if (primaryTextV == null || primaryTextParams == null) {
            ll.addView(iconV, imgParam)
        } else {
            // NONE keeps the row orientation chosen by the daiGravity attribute and puts the icon
            // first. Each other style sets the orientation and gravities itself.
            if (layoutStyle == ActionViewLayoutStyle.NONE.value) {
                ll.addView(iconV, imgParam)
                ll.addView(primaryTextV, primaryTextParams)
            } else if (layoutStyle == ActionViewLayoutStyle.TEXT_LEFT_TOP.value) {
                ll.setOrientation(LinearLayout.VERTICAL)
                primaryTextParams.gravity = Gravity.LEFT
                imgParam.gravity = Gravity.CENTER_HORIZONTAL
                ll.addView(primaryTextV, primaryTextParams)
                ll.addView(iconV, imgParam)
            } else if (layoutStyle == ActionViewLayoutStyle.TEXT_RIGHT_TOP.value) {
                ll.setOrientation(LinearLayout.HORIZONTAL)
                primaryTextParams.gravity = Gravity.TOP
                imgParam.gravity = Gravity.CENTER_VERTICAL
                ll.addView(iconV, imgParam)
                ll.addView(primaryTextV, primaryTextParams)
            } else if (layoutStyle == ActionViewLayoutStyle.TEXT_CENTER_BOTTOM.value) {
                ll.setOrientation(LinearLayout.VERTICAL)
                primaryTextParams.gravity = Gravity.CENTER_HORIZONTAL
                imgParam.gravity = Gravity.CENTER_HORIZONTAL
                ll.addView(iconV, imgParam)
                ll.addView(primaryTextV, primaryTextParams)
            } else if (layoutStyle == ActionViewLayoutStyle.TEXT_RIGHT_CENTER.value) {
                ll.setOrientation(LinearLayout.HORIZONTAL)
                primaryTextParams.gravity = Gravity.CENTER_VERTICAL
                imgParam.gravity = Gravity.CENTER_VERTICAL
                ll.addView(iconV, imgParam)
                ll.addView(primaryTextV, primaryTextParams)
            } else {
                // A layout style value outside the five handled ones makes construction fail.
                throw RuntimeException("not implementation this layoutStyle")
            }
        }

        // All six glyph attributes must be positive. If any one is zero, this block is skipped.
        if (unselectedGlyphId > 0 && unselectedColor > 0 && unselectedSize > 0 && selectedGlyphId > 0 && selectedColor > 0 && selectedSize > 0) {
            val normal: Drawable
            val selected: Drawable
            // In the layout editor preview, a red square of selectedSize pixels stands in for both
            // icon states.
            if (this.isInEditMode) {
                val colorForeground = GradientDrawable()
                colorForeground.setColor(Color.RED)
                colorForeground.setSize(selectedSize, selectedSize)
                normal = colorForeground
                selected = colorForeground
            } else {
                normal = createIconDrawable(context, unselectedGlyphId, unselectedColor, unselectedSize)
                selected = createIconDrawable(context, selectedGlyphId, selectedColor, selectedSize)
            }
            applyIconDrawables(selected, normal)
        }

        // This block runs after the one above, so when both attribute sets are present, its
        // drawables replace the earlier ones.
        if (unselectedGlyph > 0 || selectedGlyph > 0) {
            val normal: Drawable
            val selected: Drawable
            if (this.isInEditMode) {
                val colorForeground = GradientDrawable()
                colorForeground.setColor(Color.RED)
                colorForeground.setSize(selectedSize, selectedSize)
                normal = colorForeground
                selected = colorForeground
            } else {
                normal = IconDrawableBuilder.fromResourceWithSize(context, unselectedGlyph, -1, -1)
                selected = IconDrawableBuilder.fromResourceWithSize(context, selectedGlyph, -1, -1)
            }

            applyIconDrawables(selected, normal)
        }
        // For the plain image style, a glyph id with a color and size takes precedence over a
        // drawable resource. Its unselected drawable is set again here, directly on the image.
        if (iconStyle == ICON_STYLE_IMAGE) {
            if (unselectedGlyphId > 0 && unselectedColor > 0 && unselectedSize > 0) {
                if (this.isInEditMode) {
                    val colorForeground = GradientDrawable()
                    colorForeground.setColor(Color.RED)
                    colorForeground.setSize(selectedSize, selectedSize)
                    setImage(colorForeground)
                } else {
                    setImage(createIconDrawable(context, unselectedGlyphId, unselectedColor, unselectedSize))
                }
            } else if (unselectedIcon > 0) {
                // Stores both resources for later selection swaps. selectedIcon may be 0 here, and
                // then updateSelection never swaps the image.
                selectedIconRes = selectedIcon
                unselectedIconRes = unselectedIcon
                setImage(unselectedIcon)
                if (colorMask > 0) {
                    setTintColor(colorMask)
                }
            }
        } else {
            // Animated styles need both resources, and the animated view receives them together.
            if (unselectedIcon > 0 && selectedIcon > 0) {
                selectedIconRes = selectedIcon
                unselectedIconRes = unselectedIcon
                animateIconResources(selectedIcon, unselectedIcon)
            }
        }

        val lp: LinearLayout.LayoutParams
        if (hideText) {
            lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        } else {
            lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        }

        if (line1BgRes > 0) {
            line1Layout.setBackgroundResource(line1BgRes)
        }

        // The elevation attribute is treated as dp for the margins, which leave room around the
        // row, while setElevation receives the raw number.
        if (elevation > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val elevationF = elevation.toFloat()
            val px = ScreenUtils.dpToPx(context, elevationF).toInt()
            lp.setMargins(px, px, px, px)
            line1Layout.setElevation(elevationF)
        }
        // Children of the row, such as an animating icon, may draw outside its bounds and padding.
        line1Layout.setClipChildren(false)
        line1Layout.setClipToPadding(false)
        line1Layout.layoutParams = lp
        addView(line1Layout)

        // The secondary text is added to this layout after the inner row and shares textColorRes
        // and the text appearance with the primary text.
        if (showSecondaryText) {
            this.secondaryTextView = AppCompatTextView(context)
            this.secondaryTextView!!.maxLines = 1
            this.secondaryTextView!!.text = secondaryTitle
            this.secondaryTextView!!.ellipsize = TextUtils.TruncateAt.END
            TextViewCompat.setTextAppearance(secondaryTextView!!, R.style.oy)
            applyTextColor(secondaryTextView, loadColorStateList(textColorRes))
            this.secondaryTextView!!.gravity = Gravity.CENTER
            this.secondaryTextView!!.isDuplicateParentStateEnabled = true
            val titleLp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            if (elevation > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // With elevation, the top margin is 10 minus elevation in dp, and textMarginTop is
                // ignored. For example, elevation 4 gives 6dp, while elevation 10 or more gives no
                // margin.
                val num = if (elevation < 10) 10 - elevation else 0
                val px = ScreenUtils.dpToPx(context, num.toFloat()).toInt()
                if (num > 0) {
                    titleLp.setMargins(0, px, 0, 0)
                }
            } else {
                titleLp.setMargins(0, textMarginTop, 0, 0)
            }
            this.secondaryTextView!!.layoutParams = titleLp
            // Uniform auto-sizing from 8 to 12 with a step of 2, in unit 2
            // (TypedValue.COMPLEX_UNIT_SP), so the text can shrink to 10sp or 8sp to fit.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this.secondaryTextView!!, 8, 12, 2, 2)
            this.addView(this.secondaryTextView)
        }
        flyAnimHelper = ActionBarConfig(context)
        flyOffsetX = flyAnimXOffset
        flyOffsetY = flyAnimYOffset
    }

    /**
     * Does not change iconStyle. The value goes to setImage(Int) and is treated as a drawable
     * resource id.
     */
    open fun setIconStyle(iconStyle: Int) {
        setImage(iconStyle)
    }

    open fun setLine1Background(res: Int) {
        if (line1Layout != null) {
            line1Layout.setBackgroundResource(res)
        }
    }

    /**
     * Returns null on any lookup failure, and applyTextColor then leaves the text color unchanged.
     */
    private fun loadColorStateList(colorResId: Int): ColorStateList? {
        try {
            return resources.getColorStateList(colorResId)
        } catch (e: Exception) {
            return null
        }

    }

    /**
     * Does nothing when the icon view is not an ImageView.
     */
    open fun setImage(resId: Int) {
        if (this.iconView is ImageView) {
            (this.iconView as ImageView).setImageResource(resId)
        }
    }

    /**
     * Animation is requested unless the icon view already reports itself as selected, and the icon
     * animation flag is always true on this path.
     */
    override fun setSelected(selected: Boolean) {
        val animate = if (this.iconView == null) false else !this.iconView!!.isSelected
        this.updateSelection(selected, animate, true)
    }

    /**
     * Colors only the primary text and leaves textColorRes unchanged, so setText may later restore
     * the resource color over this one.
     */
    open fun setTextColor(colors: ColorStateList?) {
        if (!hideText && primaryTextView != null) {
            primaryTextView!!.setTextColor(colors)
        }
    }

    /**
     * Storing the resource means later restores in setText use it. The secondary text is not
     * recolored here.
     */
    open fun setTextColorStateList(res: Int) {
        textColorRes = res
        if (this.primaryTextView != null) {
            applyTextColor(this.primaryTextView, loadColorStateList(textColorRes))
        }
    }

    open fun setTextVisible(visible: Boolean) {
        if (this.primaryTextView != null) {
            this.primaryTextView!!.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    open fun setTintColor(color: Int) {
        if (this.iconView is ImageView) {
            (this.iconView as ImageView).setColorFilter(color)
        }
    }

    open fun setImage(d: Drawable?) {
        if (this.iconView is ImageView) {
            (this.iconView as ImageView).setImageDrawable(d)
        }
    }

    open fun setLine1Background(d: Drawable?) {
        if (line1Layout != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                line1Layout.background = d
            } else {
                line1Layout.setBackgroundDrawable(d)
            }
        }
    }

    /**
     * Unlike the ColorStateList overload, this one also colors the secondary text.
     */
    open fun setTextColor(color: Int) {
        if (!hideText && primaryTextView != null) {
            primaryTextView!!.setTextColor(color)
        }
        if (secondaryTextView != null) {
            secondaryTextView!!.setTextColor(color)
        }
    }

    /**
     * For example, with showZero false, "0" becomes " ", which is not empty and so shows as a
     * blank. A null or empty text shows "0" in the R.color.s7 color.
     */
    open fun setText(text: String?) {
        var finalText = text
        if (!showZero && "0" == finalText) {
            finalText = " "
        }
        val textView = primaryTextView
        if (!hideText && textView != null) {
            if (TextUtils.isEmpty(finalText)) {
                textView.text = "0"
                textView.setTextColor(resources.getColor(R.color.s7))
            } else {
                // Leaving the "0" placeholder restores the state list color, because the
                // placeholder set a fixed color. contentEquals compares the CharSequence contents.
                if ("0".contentEquals(textView.text) && "0" != finalText) {
                    applyTextColor(textView, loadColorStateList(textColorRes))
                }
                textView.text = finalText
            }
        }
        // The secondary text gets the same treatment, even when the primary text is hidden.
        val textView2 = secondaryTextView
        if (textView2 != null) {
            if (TextUtils.isEmpty(finalText)) {
                textView2.text = "0"
                textView2.setTextColor(resources.getColor(R.color.s7))
            } else {
                if ("0".contentEquals(textView2.text) && "0" != finalText) {
                    applyTextColor(textView2, loadColorStateList(textColorRes))
                }
                textView2.text = finalText
            }
        }
    }

    /**
     * A single flag drives both the select animation and the icon animation.
     */
    fun setSelectedWithAnim(selected: Boolean, animate: Boolean) {
        this.updateSelection(selected, animate, animate)
    }

    /**
     * Does nothing when either argument is null, and any exception from setTextColor is dropped.
     */
    private fun applyTextColor(textView: TextView?, stateList: ColorStateList?) {
        if (textView != null && stateList != null) {
            try {
                textView.setTextColor(stateList)
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Dispatches by icon style. The plain image style shows only the normal drawable, and styles
     * outside the four constants install nothing.
     */
    private fun applyIconDrawables(selected: Drawable, normal: Drawable) {
        when (this.iconStyle) {
            ICON_STYLE_ANIM_IMAGE, ICON_STYLE_ANIM_IMAGE_FLY_ITEM -> (iconView as AnimationImageView).setDrawables(selected, normal)
            ICON_STYLE_ANIM_IMAGE_WITH_CIRCLE -> (iconView as AnimationImageWithCircleView).setDrawables(selected, normal, false)
            ICON_STYLE_IMAGE -> (iconView as ImageView).setImageDrawable(normal)
        }
    }

    /**
     * The two type checks are independent, so the resources reach whichever animated view class
     * the icon is.
     */
    fun animateIconResources(selected: Int, normal: Int) {
        if (this.iconView is AnimationImageView) {
            (this.iconView as AnimationImageView).setResIds(selected, normal, false)
        }
        if (this.iconView is AnimationImageWithCircleView) {
            (this.iconView as AnimationImageWithCircleView).setDrawableResources(selected, normal, false)
        }
    }

    fun animateIconDrawables(selected: Drawable, normal: Drawable) {
        if (iconView is AnimationImageView) {
            (this.iconView as AnimationImageView).setDrawables(selected, normal)
        }
        if (iconView is AnimationImageWithCircleView) {
            (this.iconView as AnimationImageWithCircleView).setDrawables(selected, normal, false)
        }
    }

    /**
     * The selection is set on this view and both texts before the icon is touched.
     */
    private fun updateSelection(selected: Boolean, needAnim: Boolean, needIconAnim: Boolean) {
        super.setSelected(selected)
        if (primaryTextView != null) {
            primaryTextView!!.isSelected = selected
        }
        if (secondaryTextView != null) {
            secondaryTextView!!.isSelected = selected
        }
        // The first call only shows the matching state, without animation, whatever needAnim says.
        if (firstSelect) {
            firstSelect = false

            if (iconView is AnimationImageWithCircleView) {
                (iconView as AnimationImageWithCircleView).setSelectedState(selected)
            } else if (iconView is ImageView) {
                if (selectedIconRes > 0 && unselectedIconRes > 0) {
                    (iconView as ImageView).setImageResource(if (selected) selectedIconRes else unselectedIconRes)
                }
            }
            return
        }
        if (iconView is AnimationImageView) {
            // Selecting without needAnim leaves this icon untouched. A deselect while no animation
            // is running also does nothing here.
            if (selected && needAnim) {
                iconView!!.isSelected = false
                (iconView as AnimationImageView).playSelectAnimation()
                // Passes the icon view with the stored offsets, and only for the fly-item style.
                if (!forceDisablePlusOneAnim &&
                        iconStyle == ICON_STYLE_ANIM_IMAGE_FLY_ITEM) {
                    flyAnimHelper.startFlyAnimation(iconView, Gravity.CENTER, flyOffsetX, flyOffsetY)
                }
            } else if (!selected && (iconView as AnimationImageView).animating) {
                iconView!!.isSelected = false
                iconView!!.clearAnimation()
                // Repeats the reset on a later pass of the main loop, after callbacks that are
                // already queued.
                iconView!!.post { iconView!!.isSelected = false }
            }
        } else if (iconView is AnimationImageWithCircleView) {
            (iconView as AnimationImageWithCircleView).animateSelection(selected, needIconAnim)
        } else if (iconView is ImageView) {
            if (selectedIconRes > 0 && unselectedIconRes > 0) {
                (iconView as ImageView).setImageResource(if (selected) selectedIconRes else unselectedIconRes)
            }
        }
    }

    /**
     * Affects only the secondary text, and does nothing when that text was not created.
     */
    fun applyTextShadow(shadowRadius: Float, shadowX: Float, shadowY: Float, shadowColor: Int) {
        secondaryTextView?.setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor)
    }

    companion object {
        /**
         * These values match the integers read from daiIconStyle.
         */
        private val ICON_STYLE_IMAGE = 0
        private val ICON_STYLE_ANIM_IMAGE = 1
        private val ICON_STYLE_ANIM_IMAGE_WITH_CIRCLE = 2
        private val ICON_STYLE_ANIM_IMAGE_FLY_ITEM = 3

        /**
         * Builds a glyph drawable from a glyph resource and a color resource, with size given to
         * the builder in dp units.
         */
        @JvmStatic
        fun createIconDrawable(context: Context, glyph: Int, color: Int, size: Int): Drawable {
            return IconDrawableBuilder(context).setIconRes(glyph).setColorRes(color).setSizeWithUnit(TypedValue.COMPLEX_UNIT_DIP, -1.0f, size.toFloat()).glyph
        }
    }
}

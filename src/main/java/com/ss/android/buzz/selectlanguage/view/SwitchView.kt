/*
 * Two-segment switch in which a thumb view sits behind either the left or the right text. Clicking
 * the other text slides the thumb by its own width over 200 ms, then recolors both texts and, 150
 * ms later, reports the new state (0 left, 1 right) to the listener. setCurrentState places the
 * thumb without animation and, after layout, gives both texts the same width so the thumb fits
 * either side. Colors, backgrounds and the minimum width come from BuzzSwitch attributes, read in
 * the constructor or passed to setAttributes.
 */
package com.ss.android.buzz.selectlanguage.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import app.buzz.share.lite.R
import app.buzz.share.lite.R.styleable
import com.ss.android.uilib.base.SSTextView
import kotlin.math.max

class SwitchView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var stateListener: OnStateChangedListener? = null

    /**
     * 0 means the thumb is on the left text and 1 the right text; other values change neither
     * placement nor colors.
     */
    private var currentState: Int = 0
    /**
     * The animator listener toggles this flag, and clicks are ignored while it is true, so a
     * second slide cannot start from a mid-flight translationX.
     */
    private var animating = false
    /**
     * Lower bound in pixels for the shared text width computed in setCurrentState.
     */
    private var minTextWidth = 0

    private var thumbBackgroundRes: Int = 0
    private var selectedTextColor: Int = 0
    private var unselectedTextColor: Int = 0

    init {
        View.inflate(context, R.layout.pa, this)

        // setAttributes recycles this array, so it is not recycled here.
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, styleable.BuzzSwitch)
            setAttributes(ta)
        }

        findViewById<SSTextView>(R.id.left_text)!!.setOnClickListener {
            // Clicking the side already selected does nothing.
            if (currentState == 0) {
                return@setOnClickListener
            }

            if (!animating) {
                // The state changes before the animator is built, because getTranslateAnimation
                // picks its direction from currentState; a click during an animation leaves the
                // state untouched.
                currentState = 0
                getTranslateAnimation().start()
            }
        }

        findViewById<SSTextView>(R.id.right_text)!!.setOnClickListener {
            if (currentState == 1) {
                return@setOnClickListener
            }

            if (!animating) {
                currentState = 1
                getTranslateAnimation().start()
            }
        }
    }

    fun setOnStateChangedListener(onLanguageChangedListener: OnStateChangedListener) {
        this.stateListener = onLanguageChangedListener
    }

    fun setLeftText(textRes: Int) {
        findViewById<SSTextView>(R.id.left_text)!!.setText(textRes)
    }

    fun setRightText(textRes: Int) {
        findViewById<SSTextView>(R.id.right_text)!!.setText(textRes)
    }

    fun setLeftText(text: String) {
        findViewById<SSTextView>(R.id.left_text)!!.setText(text)
    }

    fun setRightText(text: String) {
        findViewById<SSTextView>(R.id.right_text)!!.setText(text)
    }

    /**
     * The text under the thumb gets the selected color and the other text gets the unselected
     * color.
     */
    fun setTextColor(state: Int) {
        when (state) {
            0 -> {
                findViewById<SSTextView>(R.id.left_text)!!.setTextColor(selectedTextColor)
                findViewById<SSTextView>(R.id.right_text)!!.setTextColor(unselectedTextColor)
            }
            1 -> {
                findViewById<SSTextView>(R.id.right_text)!!.setTextColor(selectedTextColor)
                findViewById<SSTextView>(R.id.left_text)!!.setTextColor(unselectedTextColor)
            }
            else -> {

            }
        }
    }

    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
            animating = true
        }

        override fun onAnimationEnd(animator: Animator) {
            animating = false
            // Colors switch only once the thumb has arrived. The listener is called 150 ms later
            // and reads currentState at that point.
            setTextColor(currentState)

            postDelayed({
                stateListener?.onStateChanged(currentState)
            }, 150)
        }

        override fun onAnimationCancel(animator: Animator) {

        }

        override fun onAnimationRepeat(animator: Animator) {

        }

    }

    /**
     * Absent attributes fall back to 0, and texts are replaced only when the attribute is
     * non-empty. The array is recycled at the end, so callers must not use it afterwards.
     */
    fun setAttributes(array: TypedArray) {
        // Indices into styleable.BuzzSwitch
        thumbBackgroundRes = array.getResourceId(styleable.BuzzSwitch_bsw5ThumbBackground, 0)
        selectedTextColor = array.getColor(styleable.BuzzSwitch_bsw4SelectedTextColor, 0)
        unselectedTextColor = array.getColor(styleable.BuzzSwitch_bsw2UnselectedTextColor, 0)
        minTextWidth = array.getDimensionPixelSize(styleable.BuzzSwitch_bsw6MinTextWidth, 0)

        val bg = array.getResourceId(styleable.BuzzSwitch_bsw0Background, 0)
        val leftText = array.getString(styleable.BuzzSwitch_bsw1LeftText)
        val rightText = array.getString(styleable.BuzzSwitch_bsw3RightText)
        if (!leftText.isNullOrEmpty()) {
            findViewById<SSTextView>(R.id.left_text)!!.text = leftText

        }
        if (!rightText.isNullOrEmpty()) {
            findViewById<SSTextView>(R.id.right_text)!!.text = rightText
        }
        setBackgroundResource(bg)
        findViewById<View>(R.id.thumb)!!.setBackgroundResource(thumbBackgroundRes)
        array.recycle()
    }

    interface OnStateChangedListener {
        fun onStateChanged(state: Int)
    }

    fun setCurrentState(state: Int) {
        // addRule replaces the anchor for each verb, so moving from state 0 to state 1 re-anchors
        // both edges. If the thumb's params are not RelativeLayout params, placement is skipped,
        // but the state and colors still update.
        val layoutParams = findViewById<View>(R.id.thumb)!!.layoutParams
        (layoutParams as? LayoutParams)?.let {
            when (state) {
                0 -> {
                    it.addRule(ALIGN_LEFT, R.id.left_text)
                    it.addRule(ALIGN_RIGHT, R.id.left_text)
                }
                1 -> {
                    it.addRule(ALIGN_LEFT, R.id.right_text)
                    it.addRule(ALIGN_RIGHT, R.id.right_text)
                }
                else -> {

                }
            }
            findViewById<View>(R.id.thumb)!!.layoutParams = it
        }

        currentState = state
        setTextColor(state)

        // Posted so that it runs after a layout pass has measured the texts; if either text still
        // measures 0, widths are left as they are.
        post {
            val leftTextWidth = findViewById<SSTextView>(R.id.left_text)!!.measuredWidth
            val rightTextWidth = findViewById<SSTextView>(R.id.right_text)!!.measuredWidth

            if (leftTextWidth > 0 && rightTextWidth > 0) {
                // 核心逻辑当两个textview一样宽的时候thumb view才能正好放下
                val finalWidth = max(max(leftTextWidth, rightTextWidth), minTextWidth)
                setViewWidth(findViewById(R.id.left_text)!!, finalWidth)
                setViewWidth(findViewById(R.id.right_text)!!, finalWidth)
            }
        }
    }

    private fun setViewWidth(view: View, width: Int) {
        // Reassigning layoutParams requests a new layout, so this is skipped when the width
        // already matches.
        if (view.layoutParams.width != width) {
            view.layoutParams.width = width
            view.layoutParams = view.layoutParams
        }
    }

    /**
     * Uses the state already set by the caller: 0 moves the thumb left and 1 moves it right, each
     * by the thumb's measured width. Example: with a 120 px thumb at translationX 0, state 1
     * animates from 0 to 120. This distance lines up only because setCurrentState makes both texts
     * equally wide.
     */
    fun getTranslateAnimation(): ObjectAnimator {
        val translateAnimation = if (currentState == 0) {
            ObjectAnimator.ofFloat(
                findViewById<View>(R.id.thumb)!!,
                "translationX",
                findViewById<View>(R.id.thumb)!!.translationX,
                findViewById<View>(R.id.thumb)!!.translationX - findViewById<View>(R.id.thumb)!!.measuredWidth
            )
        } else {
            ObjectAnimator.ofFloat(
                findViewById<View>(R.id.thumb)!!,
                "translationX",
                findViewById<View>(R.id.thumb)!!.translationX,
                findViewById<View>(R.id.thumb)!!.translationX + findViewById<View>(R.id.thumb)!!.measuredWidth
            )
        }

        translateAnimation.apply {
            duration = 200
            // A new animator is built on each call, and all of them share one listener, which
            // drives the animating flag and the delayed callback.
            addListener(animatorListener)
        }

        return translateAnimation
    }

    companion object
}

/*
 * Draws a follow button whose children switch between a loading spinner, a following icon and a
 * follow label, chosen by an integer status code and a numeric view style. bindModel turns a
 * FollowModel into a status through FollowCache.resolveStatusCode, draws it with bindStatus and
 * installs a throttled click handler that starts the presenter and reports the toggled flag. The
 * style from setMViewStyle and the code from setLeftIconStyleCode are read inside bindStatus, so
 * they must be set before binding to take effect. Child views are found once and kept in
 * viewCache, and the width can be animated from the current measured width.
 */
package com.ss.android.buzz.feed.component.follow

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import app.buzz.share.lite.R

import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.CircularProgressView
import com.ss.android.uilib.blur.ScreenUtils

class FollowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), FollowContract.FollowView2 {
    /**
     * Receives the negated following flag on each click; when null, a click only starts the
     * presenter.
     */
    var followClickListener: FollowClickListener? = null
    /**
     * Starts at 2 and changes only through setMViewStyle; bindStatus and the helpers read it to
     * pick drawables, colors, backgrounds and text sizes.
     */
    private var viewStyle = 2
    /**
     * A null lookup result is stored but treated as a miss, so a missing id is searched again on
     * every call; entries are never cleared.
     */
    private val viewCache = HashMap<Int, View?>()
    /**
     * These two images are used for left-icon codes 1 and 2, and resolveIconColor overwrites both
     * depending on the style, so the image shown depends on whether that method ran earlier in the
     * same bind.
     */
    private var leftIconResOnStyle1 = R.drawable.xw
    private var leftIconResOnStyle2 = R.drawable.xz
    /**
     * Must be assigned through setPresenter before getPresenter is called or the button is
     * clicked, otherwise reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: FollowContract.FollowPresenter
    /**
     * Starts as 5, the not-following code, until bindModel or bindStatus replaces it.
     */
    private var mFollowStatus: Int = 5
    /**
     * Code 0 hides the left icon, 1 and 2 choose its image, and any other value leaves the icon
     * untouched.
     */
    private var leftIconStyleCode = 0

    override fun getPresenter(): FollowContract.FollowPresenter = mPresenter

    override fun setPresenter(presenter: FollowContract.FollowPresenter) {
        mPresenter = presenter
    }

    override fun getFollowStatus(): Int = mFollowStatus

    override fun getFvVisibility(): Int = visibility

    override fun setFvVisibility(visibility: Int) {
        this.visibility = visibility
    }

    override fun setLeftIconStyleCode(styleCode: Int) {
        leftIconStyleCode = styleCode
    }

    override fun getCtx(): Context {
        return context
    }

    override fun setFVEnabled(enabled: Boolean) {
        this.isEnabled = enabled
    }

    init {
        // Inflates the layout into this FrameLayout so the follow_btn, following_btn,
        // follow_left_icon and follow_loading_view children exist before any bind.
        inflate(context, R.layout.e4, this)
        // Wrap-content on both axes by default; the width animation later overwrites only the
        // width of these params.
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    fun setFollowViewClickListener(followClickListener: FollowClickListener) {
        this.followClickListener = followClickListener
    }

    fun getMViewStyle(): Int = viewStyle

    /**
     * Only styles 3 and 10 change the label and add 6dp of horizontal padding at once; every other
     * style is just stored and takes effect on the next bindStatus.
     */
    override fun setMViewStyle(mViewStyle: Int) {
        this.viewStyle = mViewStyle
        if (3 == mViewStyle || 10 == mViewStyle) {
            findCachedViewById<TextView>(R.id.follow_btn).setText(R.string.a56)
            findCachedViewById<TextView>(R.id.follow_btn).setPadding(ScreenUtils.dpToPx(context, 6).toInt(), 0, ScreenUtils.dpToPx(context, 6).toInt(), 0) // 设置padding为6dp
        }
    }

    override fun bindModel(model: FollowModel) {
        // For example following = true and pending = false gives 4, so the following icon is
        // drawn.
        mFollowStatus = FollowCache.resolveStatusCode(model.following, model.pending)
        bindStatus(mFollowStatus)
        // Each bind replaces the previous click listener, built with 500L, so clicks always act on
        // the model from the most recent bind.
        setOnClickListener(object : ThrottledClickListener(500L) {
            override fun onThrottledClick(v: View?) {
                mPresenter.onStart()
                // The model is captured by reference and following is a var, so the flag is read
                // at click time; a later change to the same model is reflected.
                followClickListener?.onFollowChanged(!model.following)
            }
        })
        // Code 0 removes the icon from layout with GONE, while codes 1 and 2 set only the image
        // and leave visibility as bindStatus set it.
        when (leftIconStyleCode) {
            1 -> findCachedViewById<AppCompatImageView>(R.id.follow_left_icon).setImageResource(
                leftIconResOnStyle1
            )
            2 -> findCachedViewById<AppCompatImageView>(R.id.follow_left_icon).setImageResource(
                leftIconResOnStyle2
            )
            0 -> findCachedViewById<AppCompatImageView>(R.id.follow_left_icon).visibility =
                View.GONE
        }
    }

    /**
     * Records the status first so getFollowStatus matches what is drawn; values other than 3 to 6
     * change no child and still run the left-icon switch at the end.
     */
    override fun bindStatus(status: Int) {
        mFollowStatus = status
        when (status) {
            // in progress: show the loading view
            3 -> {
                // Styles 2 and 12 use one fixed color and style 6 another; all other styles ask
                // resolveIconColor, which also resets the left-icon images as a side effect.
                val color = if (viewStyle == 2 || viewStyle == 12) {
                    context.resources.getColor(R.color.f8)
                } else if (viewStyle == 6) {
                    context.resources.getColor(R.color.eo)
                } else {
                    resolveIconColor(isSelected(), viewStyle)
                }
                findCachedViewById<CircularProgressView>(R.id.follow_loading_view).setColor(color)
                findCachedViewById<CircularProgressView>(R.id.follow_loading_view).setThickness(5)
                findCachedViewById<CircularProgressView>(R.id.follow_loading_view).visibility =
                    View.VISIBLE

                // The other children become INVISIBLE rather than GONE, so they keep their layout
                // space and the button does not shrink while the spinner shows.
                findCachedViewById<TextView>(R.id.follow_btn).visibility = View.INVISIBLE
                findCachedViewById<AppCompatImageView>(R.id.follow_left_icon).visibility =
                    View.INVISIBLE
                findCachedViewById<AppCompatImageView>(R.id.following_btn).visibility =
                    View.INVISIBLE
            }
            // following
            4 -> {
                // Selection is set before updateBackground reads isSelected(), so styles 6 and 12
                // get their selected backgrounds.
                setSelected(true)
                val drawable = VectorDrawableCompat.create(
                    resources,
                    when (viewStyle) {
                        1 -> R.drawable.abe
                        2 -> R.drawable.v2
                        3 -> R.drawable.abg
                        6 -> R.drawable.abc
                        8 -> R.drawable.abe
                        9 -> R.drawable.abf
                        10 -> R.drawable.abg
                        11 -> R.drawable.v2
                        12 -> R.drawable.abc
                        else -> R.drawable.abd
                    },
                    null
                )
                findCachedViewById<AppCompatImageView>(R.id.following_btn).setImageDrawable(drawable)
                // Only styles 3, 6, 7, 10 and 12 get a new background; every other style keeps
                // whatever background it already had.
                updateBackground(isSelected(), viewStyle)

                findCachedViewById<CircularProgressView>(R.id.follow_loading_view).visibility =
                    View.INVISIBLE
                findCachedViewById<TextView>(R.id.follow_btn).visibility = View.INVISIBLE
                findCachedViewById<AppCompatImageView>(R.id.follow_left_icon).visibility =
                    View.INVISIBLE
                findCachedViewById<AppCompatImageView>(R.id.following_btn).visibility = View.VISIBLE
            }
            // following while pending
            6 -> {
                setSelected(true)
                val drawable = VectorDrawableCompat.create(
                    resources,
                    when (viewStyle) {
                        3 -> R.drawable.abg
                        10 -> R.drawable.abg
                        else -> R.drawable.afr
                    },
                    null
                )
                findCachedViewById<AppCompatImageView>(R.id.following_btn).setImageDrawable(drawable)
                updateBackground(isSelected(), viewStyle)

                findCachedViewById<CircularProgressView>(R.id.follow_loading_view).visibility =
                    View.INVISIBLE
                findCachedViewById<TextView>(R.id.follow_btn).visibility = View.INVISIBLE
                findCachedViewById<AppCompatImageView>(R.id.follow_left_icon).visibility =
                    View.INVISIBLE
                findCachedViewById<AppCompatImageView>(R.id.following_btn).visibility = View.VISIBLE
            }
            // not following
            5 -> {
                // Unlike the following branches, this one recolors the label through
                // resolveIconColor, which also resets leftIconResOnStyle1 and 2 before the closing
                // switch reads them.
                setSelected(false)
                updateButtonTextColor(isSelected(), viewStyle)
                updateBackground(isSelected(), viewStyle)
                // 14dp for styles 1, 3, 9, 10 and 11, 12dp otherwise; the value is already in
                // pixels, so it is applied with COMPLEX_UNIT_PX to avoid scaling it twice.
                val textSize =
                    when (viewStyle) {
                        1 -> ScreenUtils.dpToPx(context, 14)
                        3 -> ScreenUtils.dpToPx(context, 14)
                        9 -> ScreenUtils.dpToPx(context, 14)
                        10 -> ScreenUtils.dpToPx(context, 14)
                        11 -> ScreenUtils.dpToPx(context, 14)
                        else -> ScreenUtils.dpToPx(context, 12)
                    }
                findCachedViewById<TextView>(R.id.follow_btn).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    textSize.toFloat()
                )

                findCachedViewById<CircularProgressView>(R.id.follow_loading_view).visibility =
                    View.INVISIBLE
                findCachedViewById<AppCompatImageView>(R.id.following_btn).visibility =
                    View.INVISIBLE
                findCachedViewById<TextView>(R.id.follow_btn).visibility = View.VISIBLE

                // Made visible here, but for left-icon code 0 the switch after this block hides it
                // again with GONE.
                findCachedViewById<AppCompatImageView>(R.id.follow_left_icon).visibility =
                    View.VISIBLE
                // Only style 9 resets the typeface; other styles keep the label's current
                // typeface, including one set by an earlier style-9 bind.
                if (viewStyle == 9) {
                    findCachedViewById<TextView>(R.id.follow_btn).typeface =
                        Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }
        }
        // Runs after every status branch, so it uses the left-icon images as just reset by
        // resolveIconColor in branches 3 and 5.
        when (leftIconStyleCode) {
            1 -> findCachedViewById<AppCompatImageView>(R.id.follow_left_icon).setImageResource(
                leftIconResOnStyle1
            )
            2 -> findCachedViewById<AppCompatImageView>(R.id.follow_left_icon).setImageResource(
                leftIconResOnStyle2
            )
            0 -> findCachedViewById<AppCompatImageView>(R.id.follow_left_icon).visibility =
                View.GONE
        }
    }

    /**
     * Label color comes from the same table as the icon color, including its side effect on the
     * left-icon images.
     */
    private fun updateButtonTextColor(selected: Boolean, style: Int) {
        val textColor: Int = resolveIconColor(selected, style)
        findCachedViewById<TextView>(R.id.follow_btn).setTextColor(textColor)
    }

    /**
     * Styles 6 and 12 depend on the selected flag, styles 3, 7 and 10 use one fixed background,
     * and any other style leaves the background unchanged.
     */
    private fun updateBackground(selected: Boolean, style: Int) {
        when {
            style == 6 -> {
                if (!selected) setBackgroundResource(R.drawable.ju)
                else setBackgroundResource(R.drawable.jt)
            }
            style == 7 -> setBackgroundResource(R.drawable.jv)
            style == 3 -> setBackgroundResource(R.drawable.jw)
            style == 10 -> setBackgroundResource(R.drawable.jx)
            style == 12 -> if (selected) setBackgroundResource(R.drawable.jy) else setBackgroundResource(
                R.drawable.jz
            )
        }
    }

    /**
     * The first matching branch wins and also reassigns both left-icon images; for example style 7
     * returns the dl color whatever the selection, and unmatched styles return fb read without a
     * theme.
     */
    private fun resolveIconColor(selected: Boolean, style: Int): Int {
        val colorCompat = context.resources.getColor(R.color.fb)
        val iconColor = when {
            style == 2 -> {
                leftIconResOnStyle2 = R.drawable.xz
                leftIconResOnStyle1 = R.drawable.xw
                if (selected) getThemeColor(R.color.f8)
                else getThemeColor(R.color.fb)
            }
            style == 1 ||
                style == 3 ||
                style == 9 ||
                style == 11 -> {
                leftIconResOnStyle2 = R.drawable.y0
                leftIconResOnStyle1 = R.drawable.xx
                if (selected) getThemeColor(R.color.f8)
                else getThemeColor(R.color.sx)
            }
            style == 6 || viewStyle == 12 -> {
                leftIconResOnStyle2 = R.drawable.xz
                leftIconResOnStyle1 = R.drawable.xw
                if (selected) getThemeColor(R.color.eo)
                else getThemeColor(R.color.fb)
            }
            style == 7 -> {
                leftIconResOnStyle2 = R.drawable.xy
                leftIconResOnStyle1 = R.drawable.xv
                getThemeColor(R.color.dl)
            }
            style == 8 || style == 10 -> {
                leftIconResOnStyle2 = R.drawable.xz
                leftIconResOnStyle1 = R.drawable.xw
                getThemeColor(R.color.jt)
            }
            else -> colorCompat
        }
        return iconColor
    }

    // Resolves a color with the context theme where the platform supports it.
    private fun getThemeColor(colorRes: Int): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.resources.getColor(colorRes, context.theme)
        } else {
            context.resources.getColor(colorRes)
        }
    }

    /**
     * Returns an update listener that copies each Int animated value into layoutParams.width;
     * values of any other type are ignored.
     */
    private fun ValueAnimator.WidthUpdateListener(
        startDelay: Long,
        duration: Long,
        listener: Animator.AnimatorListener?
    ): ValueAnimator.AnimatorUpdateListener {
        return object : ValueAnimator.AnimatorUpdateListener {

            override fun onAnimationUpdate(animator: ValueAnimator) {
                (animator.animatedValue as? Int)?.let {
                    val lp = layoutParams?.apply {
                        width = it
                    }
                    // Reassigning layoutParams, not only mutating the width, is what makes the
                    // view lay itself out again at the new width.
                    layoutParams = lp
                }
            }
        }
    }

    fun animateWidth(
        width: Int,
        listener: Animator.AnimatorListener?,
        duration: Long,
        startDelay: Long
    ) {
        // the animation always runs for 300ms
        startWidthAnimation(width, listener, 300, startDelay)
    }

    /**
     * Starts from measuredWidth, so calling it before the first measure pass animates from 0; for
     * example, measured 120 and target 80 shrinks the width from 120 to 80 after startDelay.
     */
    fun startWidthAnimation(
        animateToWidth: Int,
        listener: Animator.AnimatorListener?,
        duration: Long,
        startDelay: Long
    ) {
        ValueAnimator.ofInt(measuredWidth, animateToWidth)
            .apply {
                addUpdateListener(WidthUpdateListener(startDelay, 300, listener))
                setStartDelay(startDelay)
                setDuration(300)
                // The caller's listener is attached after the width updater and gets the
                // animator's start, end, cancel and repeat callbacks.
                listener?.let { addListener(listener) }
                start()
            }
    }

    /**
     * Implemented by the owner of the button; the flag passed is the state requested by the click,
     * the opposite of the model's flag.
     */
    interface FollowClickListener {
        fun onFollowChanged(following: Boolean)
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException only
     * where the result is used as that type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedViewById(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache[id] = view
        }

        return view as T
    }

}

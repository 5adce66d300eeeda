package com.ss.android.uilib.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.ss.android.uilib.tablayout.listener.OnTabSelectListener

/**
 * A strip of tab titles above a ViewPager: one title per page (the adapter's page titles); a tap
 * shows that page, and the selected page's title is marked selected.
 */
class SlidingTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private var viewPager: ViewPager? = null

    /** Whether the titles share the width equally (else each is as wide as its text). */
    private var tabSpaceEqual = true

    /** The titles the caller gave, else the adapter's page titles. */
    private var titles: List<CharSequence?>? = null
    private var tabSelectListener: OnTabSelectListener? = null

    /** Whether each title stays on one line, as wide as its text. */
    private var tabTitleWrapContent = false

    /**
     * The titles' side padding and the selected title's underline, in dp; unset, titles as wide as
     * their text keep 12 dp apart on each side, so they don't run together.
     */
    private var tabPadding: Float? = null
    private var indicatorHeight = 2f
    private val indicatorPaint = Paint()

    /** Each page's underline colour (the vote screen's categories); else the default one. */
    private var tabColors: List<Int>? = null

    /** The selected and unselected titles' backgrounds, when given. */
    private var textSelectBg: Drawable? = null
    private var textUnselectBg: Drawable? = null

    init {
        orientation = HORIZONTAL
        setWillNotDraw(false)
    }

    fun setTabPadding(dp: Float) {
        tabPadding = dp
        notifyDataSetChanged()
    }

    fun setIndicatorHeight(dp: Float) {
        indicatorHeight = dp
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val selected = getChildAt(getCurrentTab()) ?: return
        val height = indicatorHeight * resources.displayMetrics.density
        if (height > 0) {
            indicatorPaint.color = tabColors?.getOrNull(getCurrentTab()) ?: 0xFF1A73E8.toInt()
            canvas.drawRect(selected.left.toFloat(), this.height - height, selected.right.toFloat(), this.height.toFloat(), indicatorPaint)
        }
    }

    fun setViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = updateSelection()
        })
        notifyDataSetChanged()
    }

    fun setViewPager(viewPager: ViewPager, titles: List<CharSequence?>) {
        this.titles = titles
        setViewPager(viewPager)
    }

    fun setViewPager(viewPager: ViewPager, titles: List<CharSequence?>, colors: List<Int>) {
        tabColors = colors
        setViewPager(viewPager, titles)
    }

    fun setTextSelectBg(drawable: Drawable?) {
        textSelectBg = drawable
        updateSelection()
    }

    fun setTextUnselectBg(drawable: Drawable?) {
        textUnselectBg = drawable
        updateSelection()
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener) {
        tabSelectListener = listener
    }

    /** Rebuilds the titles from the pager's adapter. */
    fun notifyDataSetChanged() {
        removeAllViews()
        val pager = viewPager ?: return
        val adapter = pager.adapter ?: return
        for (position in 0 until adapter.count) {
            addView(TextView(context).apply {
                text = titles?.getOrNull(position) ?: adapter.getPageTitle(position)
                gravity = Gravity.CENTER
                isSingleLine = tabTitleWrapContent
                val padding = ((tabPadding ?: if (tabSpaceEqual) 0f else 12f) * resources.displayMetrics.density).toInt()
                setPadding(padding, 0, padding, 0)
                setOnClickListener {
                    if (pager.currentItem == position) {
                        tabSelectListener?.onTabReselect(position)
                    } else {
                        pager.currentItem = position
                        tabSelectListener?.onTabSelect(position)
                    }
                }
            }, if (tabSpaceEqual) LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            else LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        }
        updateSelection()
    }

    val tabCount: Int
        get() = childCount

    fun setTabSpaceEqual(equal: Boolean) {
        tabSpaceEqual = equal
        notifyDataSetChanged()
    }

    fun setTabTitleWrapContent(wrap: Boolean) {
        tabTitleWrapContent = wrap
        notifyDataSetChanged()
    }

    fun getCurrentTab(): Int = viewPager?.currentItem ?: 0

    fun setCurrentTab(index: Int, smoothScroll: Boolean = true) {
        viewPager?.setCurrentItem(index, smoothScroll)
    }

    fun updateTabSelection(position: Int) {
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i == position
        }
        invalidate()
    }

    private fun updateSelection() {
        val current = viewPager?.currentItem ?: return
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i == current
            (if (i == current) textSelectBg else textUnselectBg)?.let {
                getChildAt(i).background = it.constantState?.newDrawable() ?: it
            }
        }
        invalidate()
    }
}

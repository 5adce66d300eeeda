/*
 * Keeps an enclosing ViewPager from intercepting this list's touches. On every dispatched event it
 * walks up the parents to the nearest ViewPager, asks it not to intercept, then dispatches as
 * usual.
 */
package com.ss.android.uilib.pager2recycler

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewParent

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

/**
 * 解决RecyclerView和ViewPager的冲突问题
 */
class SelfishRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        var temp: ViewParent? = this
        while (temp != null && temp !is ViewPager) {
            temp = temp.parent
        }
        // With no ViewPager ancestor, nothing is requested.
        if (temp != null) {
            temp.requestDisallowInterceptTouchEvent(true) // 向上查找ViewPager，禁止其拦截触摸事件
        }
        return super.dispatchTouchEvent(ev)
    }
}

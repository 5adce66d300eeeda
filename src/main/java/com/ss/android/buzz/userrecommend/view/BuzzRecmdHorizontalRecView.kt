package com.ss.android.buzz.userrecommend.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewParent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.userrecommend.UserRecommendAdapterFactory

/**
 * Horizontal list of recommended users.
 */
class BuzzRecmdHorizontalRecView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * The service sees every intercept check. Its result is ignored, and the default handling
     * decides interception.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // hand the touch event to the user recommend service
        ServiceRegistry.getFirst(UserRecommendAdapterFactory::class.java).dispatchTouch(this, context, e)
        return super.onInterceptTouchEvent(e)
    }

    /**
     * When the list can't scroll in both directions, the nearest ViewPager ancestor
     * is asked not to intercept the touch event.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // This is true when either edge is reached. At the first item it is true because
        // canScrollHorizontally(-1) is false.
        if (!canScrollHorizontally(-1) || !canScrollHorizontally(1)) {
            var currentParent: ViewParent? = parent
            while (currentParent != null) {
                if (currentParent is ViewPager) {
                    break
                } else {
                    currentParent = currentParent.parent
                }
            }
            // With no ViewPager ancestor, the loop ends at null and nothing is requested.
            currentParent?.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(ev)
    }
}

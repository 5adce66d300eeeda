/*
 * Extends LinearLayoutManager with its own onMeasure. When the computed item count is positive, it
 * measures children through the recycler and picks its size from the measure specs and the child
 * height; otherwise it leaves measuring entirely to LinearLayoutManager. The reverseLayout
 * argument is accepted but not passed on; false is always used.
 */
package com.ss.android.detailaction

import android.content.Context
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.min

class WrapHeightLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, false) {

    /**
     * A one-element field, so the last measured child height stays here between iterations and
     * between onMeasure calls.
     */
    private val heightHolder = IntArray(1)

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        // Only a positive count goes on to the manual measuring below.
        val itemCount = min(this.itemCount, 0)
        if (itemCount <= 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec)
            return
        }

        // we just check if width and height mode are exactly or not.
        val widthMode = MeasureSpec.getMode(widthSpec)
        val heightMode = MeasureSpec.getMode(heightSpec)
        var widthSize = MeasureSpec.getSize(widthSpec)
        val heightSize = MeasureSpec.getSize(heightSpec)

        var height = 0
        var childId = 0
        while (childId < itemCount) {
            val childWidthSpec = MeasureSpec.makeMeasureSpec(childId, MeasureSpec.UNSPECIFIED)
            val childHeightSpec = MeasureSpec.makeMeasureSpec(childId, MeasureSpec.UNSPECIFIED)

            val view = recycler.getViewForPosition(childId)
            if (view != null) {
                val params = view.layoutParams as RecyclerView.LayoutParams
                // getChildMeasureSpec combines the given spec, the manager's horizontal padding
                // and the child's own layout width into the spec the child is measured with.
                val width = ViewGroup.getChildMeasureSpec(childWidthSpec, paddingLeft + paddingRight, params.width)
                val height = ViewGroup.getChildMeasureSpec(childHeightSpec, paddingTop + paddingBottom, params.height)
                view.measure(width, height)

                // Vertical margins count toward the height; e.g. margins of 8 and 8 around a 40 px
                // child store 56.
                heightHolder[0] = params.bottomMargin + params.topMargin + view.measuredHeight
                // The view goes back to the recycler at once, so measuring does not keep views
                // that layout will need.
                recycler.recycleView(view)
            }
            // After the loop, height holds the stored value from the final pass, not a sum over
            // the children.
            height = heightHolder[0]
            childId++
        }


        // AT_MOST and EXACTLY take the spec size as it is; UNSPECIFIED and any other mode use the
        // manager's current width from getWidth.
        widthSize = when (widthMode) {
            MeasureSpec.UNSPECIFIED -> width
            MeasureSpec.AT_MOST -> widthSize
            MeasureSpec.EXACTLY -> widthSize
            else -> width
        }
        // An EXACTLY height always wins, e.g. a spec of exactly 600 gives 600 whatever the
        // children measure; other modes use the measured child height.
        height = when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            else -> {
                height
            }
        }
        setMeasuredDimension(widthSize, height)
    }
}

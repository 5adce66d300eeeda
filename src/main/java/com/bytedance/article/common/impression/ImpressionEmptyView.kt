/*
 * A plain View that passes its window lifecycle, visibility and size callbacks, plus the
 * ImpressionHost calls, to one ImpressionTracker owned by the view. Each framework override calls
 * super first and then the matching tracker method. The tracker therefore sees attach, detach,
 * temporary detach and reattach in the order the view system delivers them. Bound impression state
 * goes straight to the tracker through setImpression.
 */
package com.bytedance.article.common.impression

import android.content.Context
import android.util.AttributeSet
import android.view.View

class ImpressionEmptyView : View, ImpressionHost {

    /**
     * Built during construction with this view, so whichever constructor runs, the view gets
     * exactly one tracker.
     */
    private val impressionHelper: ImpressionTracker = ImpressionTracker(this)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onImpressionResume() {
        impressionHelper.onResume()
    }

    override fun onImpressionPause() {
        impressionHelper.onPause()
    }

    override fun deferImpressionCheck() {
        impressionHelper.deferCheck()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        impressionHelper.onViewAttached()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        impressionHelper.onViewDetached()
    }

    override fun onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach()
        impressionHelper.onViewReattach()
    }

    override fun onStartTemporaryDetach() {
        super.onStartTemporaryDetach()
        impressionHelper.onViewTemporaryDetach()
    }

    override fun bindImpressionData(state: ImpressionState) {
        impressionHelper.setImpression(state)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // This callback also fires for ancestors, so the visibility passed on is changedView's own
        // value, not necessarily this view's.
        impressionHelper.onWindowVisibilityChanged(visibility)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        impressionHelper.updateScreenSize(w, h, oldw, oldh)
    }

}

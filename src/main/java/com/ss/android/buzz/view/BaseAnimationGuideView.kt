/*
 * Abstract ConstraintLayout base for guide views: subclasses must give a resource id and may
 * override the default delay of 2000, and an elastic interpolator is kept for use.
 */
package com.ss.android.buzz.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.ss.android.uilib.animation.ElasticOutInterpolator

abstract class BaseAnimationGuideView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    var guideInterpolator = ElasticOutInterpolator(0.45f)

    open fun getDelayTime(): Long {
        return 2000L
    }

    abstract fun getResourceId(): Int

    companion object
}

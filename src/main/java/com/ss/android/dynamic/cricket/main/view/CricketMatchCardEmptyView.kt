/*
 * ConstraintLayout subclass with no behavior of its own; its only constructor needs all three
 * arguments.
 */
package com.ss.android.dynamic.cricket.main.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class CricketMatchCardEmptyView constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int
) : ConstraintLayout(context, attrs, defStyle) {
}

/*
 * A ConstraintLayout with no added behaviour. @JvmOverloads generates the one-, two- and
 * three-argument constructors that Android view inflation uses.
 */
package com.ss.android.buzz.feed.card.placeholder

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class ColdLaunchPlaceHolderCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr)

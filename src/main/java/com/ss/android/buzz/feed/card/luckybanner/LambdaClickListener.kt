/*
 * Adapts a Kotlin lambda to View.OnClickListener by passing each clicked view to it.
 */
package com.ss.android.buzz.feed.card.luckybanner

import android.view.View

class LambdaClickListener(private val onClickAction: ((View) -> Unit)
) : View.OnClickListener {
    override fun onClick(view: View) {
        onClickAction(view)

    }

}

/*
 * A radio button that can be unchecked by tapping it again: toggle flips the checked state and
 * clears the parent group's selection on uncheck.
 */
package com.ss.android.uilib.base

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioGroup

import androidx.appcompat.widget.AppCompatRadioButton

class CancelableRadioButton @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatRadioButton(context, attrs, defStyleAttr) {

    // The cast requires the direct parent to be a RadioGroup. Any other parent throws
    // ClassCastException when the button is unchecked.
    override fun toggle() {
        this.isChecked = !this.isChecked
        if (!this.isChecked) {
            (this.parent as RadioGroup).clearCheck()
        }
    }
}

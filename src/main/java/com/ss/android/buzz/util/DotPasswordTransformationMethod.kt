/*
 * Displays a password as bullets: the wrapper keeps the source text's length but returns a bullet
 * for every index.
 */
package com.ss.android.buzz.util

import android.text.method.PasswordTransformationMethod
import android.view.View

/**
 * Masks every character of a password with a bullet.
 */
class DotPasswordTransformationMethod : PasswordTransformationMethod() {
    override fun getTransformation(source: CharSequence, view: View?): CharSequence {
        return PasswordCharSequence(source)
    }

    class PasswordCharSequence(private val mSource: CharSequence) : CharSequence {
        override val length: Int
            get() = mSource.length

        override fun get(index: Int): Char = '\u2022'

        /**
         * Slicing wraps the source slice, so subSequence(1, 4) of "secret" still gives three
         * bullets.
         */
        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence =
            PasswordCharSequence(mSource.subSequence(startIndex, endIndex))
    }
}

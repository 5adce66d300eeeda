package com.ss.android.buzz.util

import android.text.method.PasswordTransformationMethod

object PasswordTransformationUtils {
    /**
     * Shows each typed character as a dot, as a password field does.
     */
    class MaskingTransformationMethod : PasswordTransformationMethod()
}

package com.ss.android.buzz.privacy.model

object TermUpdateUtils {
    /** A notice can show when it has its texts and at least one term. */
    fun isValid(data: TermUpdateDialogBusinessData?): Boolean =
        data != null && data.title.isNotEmpty() && data.confirmDesc.isNotEmpty() &&
            data.termPrivacyTextList.isNotEmpty()
}

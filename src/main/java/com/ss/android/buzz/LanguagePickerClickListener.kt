/*
 * On any click, opens the fragment's language picker anchored to the given image with tab id 0.
 */
package com.ss.android.buzz

import android.view.View
import com.ss.android.uilib.base.SSImageView

class LanguagePickerClickListener(
        private val anchor: SSImageView,
        private val fragment: BuzzMainFragment
) : View.OnClickListener {
    override fun onClick(view: View?) { fragment.showLanguagePicker(anchor, 0) }
}

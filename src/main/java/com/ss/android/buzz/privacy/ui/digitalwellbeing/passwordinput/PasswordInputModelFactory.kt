/*
 * Builds the texts for a passcode screen from a style code, reading the title and description from
 * the context's string resources. Each createModel call reads style as it is at that moment, so
 * setting style and calling again gives that style's texts.
 */
package com.ss.android.buzz.privacy.ui.digitalwellbeing.passwordinput

import android.content.Context
import app.buzz.share.lite.R

class PasswordInputModelFactory(
    private val context: Context,
    var style: Int,
) {

    companion object {
        /**
         * for the style
         */
        const val STYLE_1 = 0
        const val STYLE_2ND = 1
        const val STYLE_RELAPSE = 4
        const val STYLE_RESET = 5
        const val STYLE_UPDATE = 6
        const val STYLE_ENABLE = 7
    }

    /**
     * STYLE_ENABLE and STYLE_RELAPSE get no description. Codes with no branch, such as 2 or 3,
     * leave both title and description blank. Every result has passwordStyle true and a blank
     * wrongHint.
     */
    fun createModel(): PasswordInputModel {
        var title = ""
        var desc = ""
        when (style) {
            STYLE_1 -> {
                title = context.getString(R.string.jy)
                desc = context.getString(R.string.jc)
            }
            STYLE_2ND -> {
                title = context.getString(R.string.ja)
                desc = context.getString(R.string.jb)
            }
            STYLE_UPDATE -> {
                title = context.getString(R.string.jg)
                desc = context.getString(R.string.jh)
            }
            STYLE_ENABLE -> {
                title = context.getString(R.string.je)
                desc = ""
            }
            STYLE_RESET -> {
                title = context.getString(R.string.j_)
                desc = context.getString(R.string.jf)
            }
            STYLE_RELAPSE -> {
                title = context.getString(R.string.jd)
                desc = ""
            }
        }
        return PasswordInputModel(title, desc, true, "")
    }
}

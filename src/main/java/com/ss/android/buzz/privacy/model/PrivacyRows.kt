package com.ss.android.buzz.privacy.model

/** A row that opens another page (link is its route). */
class PrivacyTitleItem {
    var title: String? = null
    var link: String? = null
}

/** A section header row. */
class PrivacyTextHeaderItem(val title: String)

/** A divider row above a section header. */
class PrivacyDividerItem

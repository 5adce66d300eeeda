package com.ss.android.publishservice

import com.ss.android.framework.statistic.event2.EventParams

/**
 * How the publisher's input panel is set up. A flag left null counts as hidden / off; mentions
 * are on unless a caller turns them off (no caller sets them, and '@' opens the user picker).
 */
class PublishParams {
    var hint: String? = null
    /** The key the unsent draft (text, mentions, picture) is kept under. */
    var draftKey: String? = null
    var defaultText: CharSequence? = null
    var picHidden: Boolean? = null
    var repostHidden: Boolean? = null
    var emojiHidden: Boolean? = null
    var mentionEnabled: Boolean? = true
    var hashtagEnabled: Boolean? = null
    /** Where the panel was opened from ("guide" reports the guide's action). */
    var source: String? = null
    var statistic: EventParams? = null
    /** The id of the comment a reply answers (the comment detail's reply bar and taps). */
    var replyToId: String? = null
    /** The item commented on is an ad (the comment list over an ad's video). */
    var isAd: Boolean = false
}

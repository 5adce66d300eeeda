package com.ss.android.buzz.profile

import com.ss.android.buzz.profile.data.BuzzProfile

/**
 * profile is optional. status tells consumers which part of the profile screen to update.
 */
class BuzzProfileHolder(
    var profile: BuzzProfile? = null,
    var status: BuzzProfileHolder.Status
) {
    /**
     * status definitons
     */
    enum class Status {
        /**
         *  refresh profile from scratch
         */
        FULL_REFRESH,

        /**
         *  just update the profile header
         */
        JUST_MODIFY_HEADER,

        /**
         *  just update the feed lists
         */
        JUST_MODIFY_FEED,

        /**
         * with network error message
         */
        NET_ERROR,

        /**
         * with request canceled
         */
        NET_CANCEL
    }
}

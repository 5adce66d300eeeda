/*
 * Holds editable profile fields for a user. Every field is mutable and nullable, and defaults to
 * null when not given.
 */
package com.ss.android.buzz.social

data class BuzzModifyBean(var userName: String? = null, var desc: String? = null,
                          var gender: Int? = null, var city: String? = null, var birthday: String? = null,
                          var headerUrl: String? = null, var backgroundUrl: String? = null,
                          var zodiac: String? = null
) {
}

/*
 * Phone-number checks: a regex full-match helper, and a length rule accepting 11 characters for
 * China's code and 10 for India's, rejecting null and every other country code.
 */
package com.ss.android.buzz.account

import com.ss.android.buzz.login.common.CountryCode
import java.util.regex.Pattern

fun String?.matchesPattern(pattern: Pattern): Boolean {
    return pattern.matcher(this).matches()
}

fun String?.isValidPhoneNumber(countryCode: CountryCode): Boolean {
    val phone = this
    return when (countryCode) {
        CountryCode.chinaCountryCode -> phone?.length == 11
        CountryCode.indiaCountryCode -> phone?.length == 10
        else -> false
    }
}

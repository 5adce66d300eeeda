/*
 * Holds red package login options that Gson parses by their serialized names. Absent keys leave
 * the style off and the texts null.
 */
package com.ss.android.buzz.ug.redpacketlogin

import com.google.gson.annotations.SerializedName

class RedPackageLoginConfig {
    /**
     * Switches on the red package login style; the three texts below fill its sign-in, OTP and
     * birthday screens.
     */
    @JvmField
    @SerializedName("enable_red_package_login_style")
    var enableRedPackageLoginStyle: Boolean = false

    @JvmField
    @SerializedName("red_package_login_sign_text")
    var redPackageLoginText: String? = null

    @JvmField
    @SerializedName("red_package_login_otp_text")
    var redPackageOtpText: String? = null

    @JvmField
    @SerializedName("red_package_login_birthday_text")
    var redPackageBirthdayText: String? = null

    companion object
}

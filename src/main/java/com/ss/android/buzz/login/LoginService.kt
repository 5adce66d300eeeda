/*
 * Declares the login operations the app calls (captcha fetch, profile update, SMS code sending and
 * a pending-URL check) and the Gson models they exchange. Captcha and profile results come back as
 * Deferred values, while sendSmsCode reports through its SendCodeCallback. LoginResult carries a
 * numeric code plus per-field validation results in ErrorFields, and LoginUserInfo is the body
 * sent by updateUserInfo.
 */
package com.ss.android.buzz.login

import android.content.Context
import com.bytedance.sdk.account.phone.task.callback.SendCodeCallback
import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.login.common.PhoneNum
import kotlinx.coroutines.Deferred

interface LoginService {
    fun fetchCaptcha(): Deferred<CaptchaResult?>
    fun updateUserInfo(loginUserInfo: LoginUserInfo): Deferred<LoginResult>
    fun sendSmsCode(
        context: Context,
        phone: PhoneNum,
        captcha: String?,
        defaultCaptcha: Int,
        callback: SendCodeCallback
    )

    fun isPendingUrl(url: String): Boolean
    class LoginResult(
        @SerializedName("code") val code: Int?,
        extra: ErrorFields?,
        @SerializedName("message") val message: String?
    ) {
        // Filled in by Gson; the constructor argument is not stored
        @SerializedName("extra")
        val extra: ErrorFields? = null

        /**
         * Only a non-null code of exactly 0 counts as success, so null, -1 or any other value is a
         * failure.
         */
        fun isSuccess() = code != null && code == 0
        /**
         * Each *_result flag pairs with a *_message text for the name, description or avatar
         * field.
         */
        class ErrorFields {
            @SerializedName("name_result")
            var nameResult: Boolean? = null

            @SerializedName("description_result")
            var descriptionResult: Boolean? = null

            @SerializedName("avatar_result")
            var avatarResult: Boolean? = null

            @SerializedName("name_message")
            var nameErrorMessage: String? = null

            @SerializedName("description_message")
            var descriptionErrorMessage: String? = null

            @SerializedName("avatar_message")
            var avatarErrorMessage: String? = null
        }

        companion object
    }

    class LoginUserInfo(
        @SerializedName("name")
        val name: String? = null,

        mobile: String? = null,

        @SerializedName("gender")
        val gender: String? = null,

        @SerializedName("avatar_uri")
        val avatarUri: String? = null
    ) {

        /**
         * Gson fills this from the mobile key and the mobile constructor argument is discarded, so
         * a LoginUserInfo built in code carries a null mobile.
         */
        @SerializedName("mobile")
        val mobile: String? = null
    }

    class CaptchaResult(
        @SerializedName("captcha")
        val imgCaptcha: String = ""
    )
}

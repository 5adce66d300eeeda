/*
 * Holds the outcome of a GSMA login attempt: a success flag plus an optional error code, account
 * login result and GSMA auth response, each null by default.
 */
package com.ss.android.buzz.login.common

import com.bytedance.sdk.account.api.gsma.GsmaAuthResponse
import com.bytedance.sdk.account.result.LoginResult

data class GsmaResponse(
    val success: Boolean,
    val errorCode: Int? = null,
    val entity: LoginResult? = null,
    val gsmaLoginResponse: GsmaAuthResponse? = null
) {
    override fun toString(): String {
        // Prints under the shorter label GSMAResp.
        return "GSMAResp(success=$success, errorCode=$errorCode, entity=$entity, gsmaLoginResponse=$gsmaLoginResponse)"
    }
}

package com.ss.android.buzz.login.register

import com.ss.android.buzz.login.common.GsmaResponse
import com.ss.android.buzz.login.common.PhoneNum

/**
 * The checks of the sign-in sheet that RegisterContract.RegisterFullView also answers.
 */
interface RegisterPresenterApi {

    /** Carrier (GSMA) login for the number; a new number fails with 1011 and a sign-up ticket. */
    suspend fun checkPhoneNumber(phoneNum: PhoneNum): GsmaResponse

    /**
     * Applied to the sign-up ticket that a new number's check returned (error 1011): finishes that
     * number's sign-up.
     */
    suspend fun checkCode(code: String?): GsmaResponse

    fun isAgreementChecked(): Boolean
}

/*
 * Rewrites the phone number's text form, passes its UTF-8 bytes to c_2.a, and returns an empty
 * string if any step throws.
 */
package com.ss.android.buzz.login.register

import com.bytedance.common.utility.c_2
import com.ss.android.buzz.login.common.PhoneNum

fun PhoneNum.toEventEncrypt(): String {
    return try {
        // 替换区号前缀并追加后缀后再编码
        val content = toString().replace("+91-", "65", false) + "66"
        val bytes = content.toByteArray(Charsets.UTF_8)
        c_2.a(bytes, 0, bytes.size)
    } catch (e: Exception) {
        ""
    }
}

package com.ss.android.buzz

import com.ss.android.deviceregister.d

/**
 * All three overloads of a have empty bodies, so registration callbacks are ignored.
 */
class DeviceRegisterListener() : d.a_2 {
    override fun a(flag: Boolean) {
    }

    override fun a(first: String, second: String) {
    }

    override fun a(first: Boolean, second: Boolean) {
    }

}

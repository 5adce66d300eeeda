package com.ss.android.buzz

import com.ss.android.deviceregister.DeviceRegister

/**
 * All three callbacks have empty bodies, so registration callbacks are ignored unless a subclass
 * overrides them.
 */
open class DeviceRegisterListener() : DeviceRegister.Callback {
    override fun onConfigLoaded(flag: Boolean) {
    }

    override fun onDeviceIdChanged(first: String?, second: String?) {
    }

    override fun onDeviceRegistered(first: Boolean, second: Boolean) {
    }

}

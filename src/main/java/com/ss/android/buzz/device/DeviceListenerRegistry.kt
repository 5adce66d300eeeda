package com.ss.android.buzz.device

interface DeviceListenerRegistry {

    /**
     * Adding or removing does nothing, so no listener is ever called.
     */
    class NoOpDeviceListenerRegistry : DeviceListenerRegistry {
        override fun addListener(listener: DeviceListener) {
        }

        override fun removeListener(listener: DeviceListener) {
        }
    }

    /**
     * Adds a listener
     */
    fun addListener(listener: DeviceListener)

    /**
     * Removes a previously added listener
     */
    fun removeListener(listener: DeviceListener)
}

package com.ss.android.buzz.device

interface DeviceListenerRegistry {

    /**
     * Adding or removing does nothing, so no listener is ever called.
     */
    class NoOpDeviceListenerRegistry : DeviceListenerRegistry {
        override fun register(listener: Marker) {
        }

        override fun unregister(listener: Marker) {
        }
    }

    /**
     * Adds a listener
     */
    fun register(listener: Marker)

    /**
     * Removes a previously added listener
     */
    fun unregister(listener: Marker)
}

/*
 * Callback pair for device and install IDs being identified or refreshed; NoOpDeviceIdListener
 * implements both with empty bodies for callers that need a listener but ignore the events.
 */
package com.ss.android.buzz.device

interface DeviceIdListener {
    class NoOpDeviceIdListener : DeviceIdListener {
        override fun onDeviceIdentified(
            deviceId: String,
            installId: String,
            ssid: String?,
            iids: MutableList<String>?
        ) {

        }

        override fun onDeviceRefreshed(
            deviceId: String,
            installId: String,
            ssid: String?,
            iids: MutableList<String>?
        ) {

        }
    }

    fun onDeviceIdentified(deviceId: String, installId: String, ssid: String?, iids: MutableList<String>?)

    fun onDeviceRefreshed(deviceId: String, installId: String, ssid: String?, iids: MutableList<String>?)
}

package com.ss.android.buzz.location

/**
 * Where a location request comes from; handed to LocationProvider.createLocationDialog.
 */
enum class RequestPosition {
    APP_LAUNCH
}

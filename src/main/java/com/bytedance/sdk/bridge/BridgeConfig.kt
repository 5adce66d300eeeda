package com.bytedance.sdk.bridge

/**
 * How the bridge runs, as the app's [com.bytedance.sdk.bridge.api.BridgeService.initBridgeConfig]
 * gives it: [debug] logs every call, [reportErrors] hands a refused or failed call to the
 * service's reportErrorInfo.
 */
class BridgeConfig private constructor(val debug: Boolean, val reportErrors: Boolean) {
    class Builder {
        private var debug = false
        private var reportErrors = false

        fun debug(enabled: Boolean) = apply { debug = enabled }

        fun reportErrors(enabled: Boolean) = apply { reportErrors = enabled }

        fun build() = BridgeConfig(debug, reportErrors)
    }
}

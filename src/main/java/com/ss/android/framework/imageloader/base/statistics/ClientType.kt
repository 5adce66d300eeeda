package com.ss.android.framework.imageloader.base.statistics

/** The network client that fetched the image data. */
enum class ClientType(val value: String) {
    CORNET("cronet"),
    OKHTTP3("okhttp3"),
    TT_OKHTTP3("tt_okhttp3")
}

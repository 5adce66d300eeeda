package com.ss.android.framework.imageloader.base.statistics

/** The network client that fetched the image data. */
enum class ClientType {
    CORNET,
    OKHTTP3,
    TT_OKHTTP3
}

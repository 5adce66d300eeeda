/*
 * Holds request flags and a lazily created concurrent map where components record values gathered
 * during one request.
 */
package com.ss.android.dataprovider.provider

import java.util.concurrent.ConcurrentHashMap

/**
 * 请求上下文
 *
 * 可以使用该类封装请求参数，通过自定义{@link RequestContext}的泛型类，传达更丰富的信息
 */
open class RequestContext(
    var fromLocal: Boolean,
    var requestStrategy: String,
) {

    val collectData: ConcurrentHashMap<String, Any> by lazy {
        ConcurrentHashMap<String, Any>()
    }
}

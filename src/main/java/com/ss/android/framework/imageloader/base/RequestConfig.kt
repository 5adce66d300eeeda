/*
 * Holds a nullable limit and a count that defaults to 1.
 */
package com.ss.android.framework.imageloader.base

class RequestConfig(var limit: Long? = null, var count: Int = 1)

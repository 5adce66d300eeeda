/*
 * Another DiscoverException subtype built around a wrapped exception.
 */
package com.ss.android.buzz.discover.repository.exception

class RefreshFailedExcp(e: Exception): DiscoverException(e)

/*
 * Wraps the given exception as a DiscoverException subtype.
 */
package com.ss.android.buzz.discover.repository.exception

class DataEmptyExcp(e: Exception) : DiscoverException(e)

package com.ss.android.buzz.discover.repository.exception

/**
 * A failed discover load; the subtypes tell a failed refresh, a failed next page and an empty
 * answer apart.
 */
open class DiscoverException(e: Exception) : Exception(e)

package com.ss.android.dynamic.supertopic.topicdetail.heloer.model

/**
 * Sealed base for the list row models declared in this package.
 */
sealed class HeloerItem

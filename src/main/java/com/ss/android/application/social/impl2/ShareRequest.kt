/*
 * Holds a share request's title, enabled flag and a mutable description that defaults to empty.
 */
package com.ss.android.application.social.impl2

class ShareRequest(
    val title: String,
    val enabled: Boolean,
    extra: Boolean,
    var description: String = "")

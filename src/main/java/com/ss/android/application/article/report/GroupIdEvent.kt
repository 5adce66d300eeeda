/*
 * Pairs a reporting event code with the group id it was recorded for.
 */
package com.ss.android.application.article.report

internal data class GroupIdEvent(val code: String, val groupId: Long)

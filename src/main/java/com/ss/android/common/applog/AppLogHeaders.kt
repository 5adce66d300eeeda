/*
 * Re-exports AppLog.HEADER_KEYS so Java code reads it as the static field
 * AppLogHeaders.headerKeys.
 */
@file:JvmName("AppLogHeaders")

package com.ss.android.common.applog

@JvmField
val headerKeys: Array<String> = AppLog.HEADER_KEYS

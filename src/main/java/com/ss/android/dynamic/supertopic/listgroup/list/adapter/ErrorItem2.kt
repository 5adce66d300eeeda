/*
 * List item that carries the exception an error row reports.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.adapter

class ErrorItem2(val exception: Exception) : BaseItem()

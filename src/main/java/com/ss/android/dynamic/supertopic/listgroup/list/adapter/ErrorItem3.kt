/*
 * Row model holding the Exception an error row displays; it passes null to BaseItem.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.adapter

class ErrorItem3(var error: Exception) : BaseItem(null)

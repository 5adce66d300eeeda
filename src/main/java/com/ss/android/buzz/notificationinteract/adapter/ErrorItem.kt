/*
 * List row that carries the exception from a failed page load.
 */
package com.ss.android.buzz.notificationinteract.adapter

class ErrorItem(val error: Exception): BaseInteractItem() {
}

/*
 * Holds a single callback name as an immutable string property.
 */
package com.ss.android.buzz.ug.callback

class CallbackName(val callbackName: String) {
}

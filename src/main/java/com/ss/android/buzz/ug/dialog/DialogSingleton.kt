/*
 * Declares an empty singleton object with no members or state.
 */
package com.ss.android.buzz.ug.dialog

object DialogSingleton

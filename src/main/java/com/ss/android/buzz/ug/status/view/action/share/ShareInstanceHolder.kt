/*
 * Declares an empty singleton object with no members.
 */
package com.ss.android.buzz.ug.status.view.action.share

object ShareInstanceHolder

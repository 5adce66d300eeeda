/*
 * Supplies an AntiSecGuard whose check does nothing with its arguments.
 */
package com.ss.android.antisec

import android.content.Context

class DefaultAntiSec : AntiSecGuard {
    override fun check(context: Context, depend: Token) {
    }
}

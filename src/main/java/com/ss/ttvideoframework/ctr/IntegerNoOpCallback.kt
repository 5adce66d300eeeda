/*
 * Function object that takes any value and produces no effect.
 */
package com.ss.ttvideoframework.ctr

object IntegerNoOpCallback : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        val value = (o as? Int) ?: return
    }
}

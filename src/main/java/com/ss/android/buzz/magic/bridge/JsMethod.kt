package com.ss.android.buzz.magic.bridge

/**
 * The name under which the page calls a [JsMethodHandler].
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class JsMethod(val name: String)

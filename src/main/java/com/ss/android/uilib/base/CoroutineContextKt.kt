/*
 * Picks a coroutine context for an Activity, a Fragment or a possibly null Context. It uses the
 * receiver's own context when the receiver implements CoroutineScope, and
 * ThreadPools.fastMainContext otherwise.
 */
package com.ss.android.uilib.base

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.ss.android.network.threadpool.ThreadPools
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

fun Activity.coroutineContextOf(): CoroutineContext = (this as? CoroutineScope)?.coroutineContext ?: ThreadPools.fastMainContext
/**
 * A null receiver fails the cast and gets the fallback.
 */
fun Context?.coroutineContextOf(): CoroutineContext = (this as? CoroutineScope)?.coroutineContext ?: ThreadPools.fastMainContext
fun Fragment.coroutineContextOf(): CoroutineContext = (this as? CoroutineScope)?.coroutineContext ?: ThreadPools.fastMainContext

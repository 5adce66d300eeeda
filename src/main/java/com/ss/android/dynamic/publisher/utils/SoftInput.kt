/*
 * Helpers that judge whether the keyboard is visible from the window's visible frame, and that
 * show or hide the soft keyboard through InputMethodManager while ignoring any exception.
 */
package com.ss.android.dynamic.publisher.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager

/**
 * 返回软键盘是否显示
 *
 * @param rootView 顶层view
 */
fun isSoftKeyboardShown(rootView: View): Boolean {
    // 1. 计算 rootView 的高度
    val rect = Rect()
    rootView.getWindowVisibleDisplayFrame(rect)
    val screenHeight = rootView.resources.displayMetrics.heightPixels
    // Example: a root bottom of 2000 and a visible frame bottom of 1200 give a difference of 800,
    // which is above 100, so the keyboard counts as shown.
    val rootViewHeight = rootView.bottom
    // 2. 计算差值
    val diff = Math.abs(rootViewHeight - rect.bottom)
    // 3. 默认阈值为 100
    return diff > 100
}

fun showSoftInput(context: Context, view: View) {
    try {
        val inputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(view, 0)
    } catch (e: Exception) {

    }
}

fun hideSoftInput(context: Context, window: Window) {
    try {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The decor view's window token picks the window whose keyboard is hidden.
        inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    } catch (e: Exception) {
    }
}

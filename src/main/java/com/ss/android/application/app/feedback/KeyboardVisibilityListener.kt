/*
 * Detects the soft keyboard by watching the global layout of a root view. On each layout pass it
 * compares the view's bottom with the bottom of the window's visible frame, and a gap above 128dp
 * counts as a shown keyboard. Listeners get onKeyboardShown once per change to shown, but
 * onKeyboardHidden on every layout pass below the threshold. The listener registers itself with
 * the view tree in init.
 */
package com.ss.android.application.app.feedback

import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import java.util.LinkedList

class KeyboardVisibilityListener (private val activityRootView: View) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * The threshold is in pixels; for example, a density of 2.0 gives 256px.
     */
    private val keyboardThreshold = activityRootView.resources.displayMetrics.density * 128; //128dp

    val listeners = LinkedList<KeyboardListener> ()

    var keyboardShown = false

    private val visibleFrame = Rect()

    init {
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        // On API 20 and below, layout changes are ignored and no listener is called.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            //Do nothing
            return;
        }

        activityRootView.getWindowVisibleDisplayFrame(visibleFrame)

        // This is the height in pixels hidden below the visible frame; for example, a bottom of
        // 1920 and a visible bottom of 1100 give 820.
        val keyboardHeight = (activityRootView.bottom - this.visibleFrame.bottom)

        if (keyboardHeight > keyboardThreshold) {
            // The keyboard is shown or is currently animating up
            if (!keyboardShown) {
                listeners.forEach {it.onKeyboardShown(keyboardHeight)}
            }
            keyboardShown = true;
        } else {
            // The keyboard is currently hidden or is animating down.
            keyboardShown = false;
            listeners.forEach{it.onKeyboardHidden()}
        }
    }

    interface KeyboardListener {

        fun onKeyboardShown(keyboardHeight: Int)

        fun onKeyboardHidden()
    }

    companion object

}

/*
 * Drives a publish dialog through three states: an input state that asks for the keyboard, an
 * open-input state that shows a toolbar of height peekHeight and hides the keyboard, and a dismiss
 * state, resizing the window and toggling bars along the way. setState is the single entry point;
 * it records the previous state and runs onClear, onRetry or onDismiss3 for the new one. Lifecycle
 * callbacks replay savedState in onStart and store the current state in onStop, and onHide then
 * sets the soft input mode. A layout listener on the decor view keeps imeHeight and peekHeight
 * current, and these feed the window and toolbar heights. Subclasses supply the views, the layout
 * and the state-change hook.
 */
package com.ss.android.dynamic.publisher.base

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import app.buzz.share.lite.R
import com.ss.android.application.article.comment.ImeLinearLayout
import com.ss.android.dynamic.publisher.utils.hideSoftInput
import com.ss.android.dynamic.publisher.utils.isSoftKeyboardShown
import com.ss.android.dynamic.publisher.utils.showSoftInput
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.page.BaseDialogFragment
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.dipToPx

abstract class BasePublishDialog : BaseDialogFragment() {

    /**
     * Starts as 263dp in pixels from onCreate; the layout listener later replaces it with the
     * space left below the content view, and onEditAreaTouched copies it into committedHeight.
     */
    var peekHeight = 0
    var screenHeight = 0
    /**
     * Stays 0 until onEditAreaTouched runs; expandRunnable expands only while this still equals
     * peekHeight, so a peekHeight change after the touch cancels the expansion.
     */
    var committedHeight = 0
    /**
     * Set by the layout listener to screenHeight minus the decor view height, then used to size
     * the window as screenHeight - imeHeight.
     */
    var imeHeight = 0
    private val peekHeightDp = 263

    /**
     * Only setState changes it; because it starts as STATE_INPUT, a first setState(STATE_INPUT)
     * would be ignored, which is why onStart goes through STATE_DISMISS first.
     */
    var state = STATE_INPUT
        private set
    var previousState = state
    /**
     * Main-looper handler for the deferred keyboard request and the delayed expansion; both
     * runnables return early when the page view is not created at the time they run.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Written by the service before showing and by onStop; onStart applies it.
     */
    var savedState = STATE_INPUT

    private val clickListener = object : ThrottledClickListener() {
        override fun onThrottledClick(v: View) {
            // Tapping the top bar acts like touching the edit text, while tapping the bottom bar
            // switches to STATE_INPUT_OPEN and then tells the subclass.
            if (v == getTopBarView()) {
                onEditAreaTouched(this@BasePublishDialog)
            } else if (v == getBottomBarView()) {
                setState(STATE_INPUT_OPEN)
                onStateChanged(STATE_INPUT_OPEN)
            }

        }
    }

    /**
     * Posted 300 ms after a move from STATE_INPUT_OPEN back to STATE_INPUT; it makes the window
     * full height and hides the toolbar only if committedHeight still matches peekHeight.
     */
    private val expandRunnable = object : Runnable {
        override fun run() {
            if (!isPageViewCreated) return
            if (committedHeight == peekHeight) {
                val attr = dialog?.window?.attributes
                // Skips reassigning the attributes when the height is already MATCH_PARENT.
                if (attr?.height != WindowManager.LayoutParams.MATCH_PARENT) {
                    attr?.height = WindowManager.LayoutParams.MATCH_PARENT
                    dialog?.window?.attributes = attr
                }
                getToolbarView().visibility = View.GONE
            }
        }
    }

    private val imeEventListener = object : ImeLinearLayout.OnImeEventListener {
        // When the IME container reports onHidden, the keyboard is hidden and the whole dialog is
        // dismissed.
        override fun onHidden() {
            dialog?.window?.let {
                hideSoftInput(it.context, it)
            }
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the soft input handling for the current state on every resume.
        onHide()
    }

    override fun onStop() {
        super.onStop()
        // Remembers the state so that the next onStart can restore it.
        savedState = state
    }

    private fun onShow(): Boolean {
        // True only for a move from STATE_INPUT_OPEN into STATE_INPUT; onClear uses it to pick the
        // resize-and-expand path.
        return state == STATE_INPUT && previousState == STATE_INPUT_OPEN
    }

    fun showInputState() {
        // Does nothing while STATE_INPUT_OPEN is active; from STATE_DISMISS it enters STATE_INPUT,
        // and in STATE_INPUT it only reruns onHide.
        if (state != STATE_INPUT_OPEN) {
            setState(STATE_INPUT)
            onHide()
        }
    }

    override fun onStart() {
        super.onStart()
        // Passing through STATE_DISMISS makes the next setState run its handler even when
        // savedState equals the current state, and it sets previousState to STATE_DISMISS, so
        // onClear skips the expand path here; if savedState is STATE_DISMISS the second call does
        // nothing.
        setState(STATE_DISMISS)
        setState(savedState)
        onHide()
    }


    private fun onHide() {
        // Needs a dialog window; for STATE_INPUT the keyboard request is posted to run in a later
        // loop pass, while any other state hides the keyboard through the soft input mode at once.
        if (dialog == null || dialog?.window == null) return
        if (state == STATE_INPUT) {
            handler.post(object : Runnable {
                override fun run() {
                    if (!isPageViewCreated) return
                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                    context?.let {
                        showSoftInput(it, getEditText())
                        getEditText().requestFocus()
                    }
                }
            })
        } else {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }
    }

    /**
     * Dismiss state: the window is reset to full size, the keyboard is hidden, and both the
     * toolbar and the top bar are removed from layout.
     */
    private fun onDismiss3() {
        dialog?.window?.let {
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            hideSoftInput(it.context, it)
            getToolbarView().visibility = View.GONE
            getTopBarView().visibility = View.GONE
        }
    }

    /**
     * Input state: the bottom bar replaces the top bar, and the keyboard is requested at the end.
     */
    private fun onClear() {
        dialog?.window?.let { window ->
            getEditText().requestFocus()
            getTopBarView().visibility = View.GONE
            getBottomBarView().visibility = View.VISIBLE


            if (onShow()) {
                // Example: with screenHeight 2000 and imeHeight 800 the window becomes 1200 px
                // high; removing the callbacks first leaves only the latest expansion pending.
                setWindowHeight(screenHeight - imeHeight)
                handler.removeCallbacks(expandRunnable)
                handler.postDelayed(expandRunnable, 300)
            } else {
                dialog?.window?.let {
                    // On any other path, while the keyboard is not yet up, the IME container is
                    // made invisible; the layout listener makes it visible again once the keyboard
                    // shows.
                    if (!isSoftKeyboardShown(it.decorView)) {
                        getImeContainer().visibility = View.INVISIBLE
                    }
                }
            }

            showSoftInput(window.context, getEditText())
        }
    }

    /**
     * Open-input state: the window becomes screenHeight - imeHeight high, the toolbar gets
     * peekHeight as its height and is shown with the top bar, the bottom bar is removed and the
     * keyboard is hidden.
     */
    private fun onRetry() {
        dialog?.window?.let { window ->
            val attr = window.attributes
            attr.height = screenHeight - imeHeight
            window.attributes = attr
            val layoutParams = getToolbarView().layoutParams
            layoutParams.height = peekHeight
            getToolbarView().layoutParams = layoutParams
            getToolbarView().visibility = View.VISIBLE
            getTopBarView().visibility = View.VISIBLE
            getBottomBarView().visibility = View.GONE
            hideSoftInput(window.context, window)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ae)
        context?.let {
            // Both heights stay 0 when there is no context.
            screenHeight = ScreenUtils.getScreenHeight(it)
            peekHeight = peekHeightDp.dipToPx(it).toInt()

        }
    }

    fun setState(newState: Int) {
        // A repeated state is ignored, so the handlers run only on real transitions; a value other
        // than the three constants is still stored but runs no handler.
        if (state == newState) return
        previousState = state
        state = newState
        when (state) {
            STATE_INPUT -> {
                onClear()
            }
            STATE_INPUT_OPEN -> {
                onRetry()
            }
            STATE_DISMISS -> {
                onDismiss3()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.let {
            getEditText().isFocusable = true
            getEditText().requestFocus()
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before any of the abstract view getters used below.
        initViews(view)

        dialog?.window?.let {
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            // Returning false for every decor view touch leaves those touches to normal dispatch.
            it.decorView.setOnTouchListener(PassThroughTouchListener)
            it.decorView.addOnLayoutChangeListener(LayoutChangeListener(it, this@BasePublishDialog, view))
        }
        getTopBarView().setOnClickListener(clickListener)
        getBottomBarView().setOnClickListener(clickListener)
        getEditText().setOnTouchListener(EditTouchListener(this))
        getImeContainer().let { view ->
            view.setOnTouchListener(ConsumeTouchListener)
            if (view is ImeLinearLayout) {
                view.onImeEventListener = imeEventListener
            }
        }
        // Any touch that no child consumes reaches the root view and dismisses the dialog.
        view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                dismiss()
                return true
            }
        })
    }

    abstract fun initViews(view: View)

    abstract fun getTopBarView(): View

    abstract fun getBottomBarView(): View

    abstract fun getImeContainer(): View

    abstract fun getToolbarView(): View

    abstract fun getEditText(): EditText

    abstract fun onStateChanged(newState: Int)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    abstract fun getLayoutId(): Int

    /**
     * Applies the mode only when it differs from the window's current one.
     */
    fun setSoftInputMode(mode: Int) {
        dialog?.window?.let {
            if (it.attributes.softInputMode != mode) {
                it.setSoftInputMode(mode)
            }
        }
    }

    private fun setWindowHeight(height: Int) {
        dialog?.window?.let {
            val attr = it.attributes
            if (attr.height != height) {
                attr.height = height
                it.attributes = attr
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Forcing STATE_DISMISS and then STATE_INPUT reruns onClear whatever the current state is,
        // and onHide then requests the keyboard.
        setState(STATE_DISMISS)
        setState(STATE_INPUT)
        onHide()
    }


    internal object PassThroughTouchListener : View.OnTouchListener {
        override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
            return false
        }
    }

    internal object ConsumeTouchListener : View.OnTouchListener {
        override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
            return true
        }
    }

    internal class LayoutChangeListener(val window: Window, val dialog: BasePublishDialog, val contentView: View) : View.OnLayoutChangeListener {
        override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            // When the decor view plus the status bar covers at least screenHeight, imeHeight
            // becomes the gap to screenHeight; for example, screenHeight 2000, decor 1950 and
            // status bar 80 give 2030 >= 2000, so imeHeight is 50.
            if (window.decorView.height + ScreenUtils.getStatusBarHeight(window.context) >= dialog.screenHeight) {
                dialog.imeHeight = dialog.screenHeight - window.decorView.height
            }

            val location = IntArray(2)
            window.decorView.getLocationOnScreen(location)
            val height = contentView.height
            val availableHeight = dialog.screenHeight - ScreenUtils.getStatusBarHeight(window.context)
            // peekHeight becomes the space below the content view, e.g. 2000 - 50 - 700 = 1250 for
            // a 700 px content view; a zero height or a view that does not fit below the status
            // bar leaves it unchanged.
            if (height > 0 && availableHeight > height) {
                dialog.peekHeight = dialog.screenHeight - dialog.imeHeight - height
            }

            // Once the keyboard is up, the IME container is shown again, undoing the INVISIBLE set
            // in onClear, and the mode is switched to hidden.
            if (isSoftKeyboardShown(window.decorView)) {
                dialog.getImeContainer().visibility = View.VISIBLE
                dialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            }
        }

    }


    internal class EditTouchListener(val dialog: BasePublishDialog) : View.OnTouchListener {
        override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
            // Only ACTION_DOWN commits the peek height and enters STATE_INPUT; returning false
            // leaves the event to the edit text's own handling.
            if (motionEvent?.actionMasked == MotionEvent.ACTION_DOWN) {
                onEditAreaTouched(dialog)
            }
            return false
        }
    }

    companion object {
        fun onEditAreaTouched(dialog: BasePublishDialog) {
            // Takes a copy of peekHeight before the state change so that expandRunnable can later
            // tell whether it has changed.
            dialog.committedHeight = dialog.peekHeight
            dialog.setState(STATE_INPUT)
        }

        const val STATE_DISMISS = 3

        const val STATE_INPUT = 1

        const val STATE_INPUT_OPEN = 2
    }
}

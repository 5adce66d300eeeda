/*
 * Base for full-screen dialog fragments: subclasses supply the layout id and setupViews, and may
 * override onArgumentsReceived. onCreate applies the style and hands over arguments. onCreateView
 * inflates getLayoutId, and onViewCreated then calls setupViews. onActivityCreated stretches the
 * dialog window to the display size and reads savedState back from arguments. onDestroyView and
 * onSaveInstanceState both write savedState into arguments under a private key.
 */
package com.ss.android.buzz.view.dialog

import android.graphics.Point
import android.os.Bundle
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.buzz.share.lite.R
import com.ss.android.buzz.base.BuzzBaseFragment

abstract class BaseDialogFragment : BuzzBaseFragment() {

    /**
     * Key under which the state bundle is stored in arguments.
     */
    private val savedViewStateKey = "internalSavedViewState123213123123"

    /**
     * Null until a view exists at save time or arguments already hold a bundle under
     * savedViewStateKey.
     */
    private var savedState: Bundle? = null

    //**************** Methods that should be overridden *******************/

    /**
     * Return the layout which needs to be injected into this [BaseDialogFragment]
     */
    abstract fun getLayoutId(): Int

    /**
     * Invoked before rendered the view
     * Will  be called in [onViewCreated]
     */
    abstract fun setupViews(view: View)

    /**
     * Being called in the method of [onCreate]
     */
    open fun onArgumentsReceived(data: Bundle) {

    }

    private fun createOutState(): Bundle {
        return Bundle()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        saveStateToArguments()
    }

    /**
     * A new bundle is created only while a view exists; once the view is gone, the previous bundle
     * is written again. Nothing is stored when arguments is null.
     */
    private fun saveStateToArguments() {
        view?.apply {
            savedState = createOutState()
        }
        savedState?.apply {
            arguments?.putBundle(savedViewStateKey, this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveStateToArguments()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.a9)

        // Skipped entirely when the fragment has no arguments.
        arguments?.apply {
            onArgumentsReceived(this)
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val dialogWindow: Window? = dialog?.window
        dialogWindow?.apply {
            val display: Display = windowManager.defaultDisplay
            val layoutParams = attributes

            // custom dialog full screen
            val size = Point()
            // The window takes the full display size in pixels, so a 1080x2340 display gives a
            // 1080x2340 window.
            display.getSize(size)
            layoutParams.width = size.x
            layoutParams.height = size.y
            attributes = layoutParams
        }

        // Reads the bundle back after window sizing; this is null if nothing was saved earlier.
        savedState = arguments?.getBundle(savedViewStateKey)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }
}

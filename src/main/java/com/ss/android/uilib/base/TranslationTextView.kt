/*
 * Text view that exposes its text as contentText. It forwards translation state and text changes
 * to a TextViewHandler, created by the first TextViewHandlerFactory found in ServiceRegistry.
 */
package com.ss.android.uilib.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.widget.texthandler.StyledTextView
import com.ss.android.widget.texthandler.TextViewHandler
import com.ss.android.widget.texthandler.TextViewHandlerFactory

open class TranslationTextView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    AppCompatTextView(context, attrs, defStyleAttr), TextViewHandler, StyledTextView {
    /**
     * The TextView superclass constructor runs before the init block assigns this field. Calls
     * made during that time find it null, and the safe calls drop them.
     */
    private var translationDelegate: TextViewHandler? = null

    /**
     * Two-argument form for XML inflation, using the platform textViewStyle as the default style
     * attribute.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.textViewStyle)

    override var contentText: CharSequence?
        get() = text
        set(value) {
            text = value
        }

    init {
        translationDelegate = ServiceRegistry.getFirst(TextViewHandlerFactory::class.java).createHandler(this, attrs)
    }

    open fun setClickListener(l: (View) -> Unit) {
        // Wraps the lambda so that it receives the clicked view.
        setOnClickListener(FunctionClickListener(l))
    }

    override fun setTranslated(translated: Boolean) {
        translationDelegate?.setTranslated(translated)
    }

    override fun setTranslationEnable(translationEnable: Boolean) {
        translationDelegate?.setTranslationEnable(translationEnable)
    }

    /**
     * Only the delegate receives the change. The superclass onTextChanged is not called here.
     */
    public override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        translationDelegate?.onTextChanged(text, start, lengthBefore, lengthAfter)
    }
}

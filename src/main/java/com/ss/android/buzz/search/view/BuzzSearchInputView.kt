/*
 * Builds a search input by inflating one of four layouts picked by a style attribute, then reading
 * the enabled flag and the hint from the same styleable. Typing shows or hides a clear icon, and
 * tapping that icon empties the text. enableWidgets sets the edit text's enabled state through an
 * observable delegate, and when it is false the container intercepts every touch. Inflation must
 * come before the first enableWidgets assignment, because the delegate looks up the edit text in
 * the inflated layout.
 */
package com.ss.android.buzz.search.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import app.buzz.share.lite.R.styleable
import com.ss.android.uilib.base.SSImageView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * 搜索输入组件，是一个基于ConstraintLayout的自定义View，根据style提供不同的显示。
 */
class BuzzSearchInputView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // The initial true does not call afterChange, but the assignment in init always does, even
    // when the value stays true, so the edit text is synced right after inflation.
    var enableWidgets by EnableWidgetsDelegate(true, this)

    // Throws NullPointerException if the inflated layout has no search_clear view; getEditText
    // below behaves the same way for search_edit_text.
    fun getClear(): ImageView = findViewById<ImageView>(R.id.search_clear)!!

    fun getEditText(): EditText = findViewById<EditText>(R.id.search_edit_text)!!


    init {
        // 属性索引：0 提示文字，1 是否可用，2 显示样式
        val style = attrs?.let {
            // Each attribute read opens and recycles its own TypedArray; the style falls back to 0
            // when attrs is null or no theme is available.
            getContext()?.theme?.obtainStyledAttributes(it, styleable.BuzzSearchInputView, defStyleAttr, 0)
                ?.let { a -> a.getInteger(styleable.BuzzSearchInputView_bsi2Style, 0).also { a.recycle() } }
        } ?: 0

        // Styles 1 to 3 map to their own layouts; 0 or any other value, such as 7, uses the
        // default layout.
        when (style) {
            1 -> inflate(getContext(), R.layout.ih, this)
            2 -> inflate(getContext(), R.layout.ii, this)
            3 -> inflate(getContext(), R.layout.ij, this)
            else -> inflate(getContext(), R.layout.ig, this)
        }

        // Must stay after the inflate above, because this assignment fires the delegate, which
        // needs search_edit_text.
        enableWidgets = attrs?.let {
            getContext()?.theme?.obtainStyledAttributes(it, styleable.BuzzSearchInputView, defStyleAttr, 0)
                ?.let { a -> a.getBoolean(styleable.BuzzSearchInputView_bsi1Enabled, true).also { a.recycle() } }
        } ?: true

        // Stays null when attrs is null or the attribute is absent, which leaves the edit text
        // with no hint.
        val hint = attrs?.let {
            getContext()?.theme?.obtainStyledAttributes(it, styleable.BuzzSearchInputView, defStyleAttr, 0)
                ?.let { a -> a.getString(styleable.BuzzSearchInputView_bsi0Hint).also { a.recycle() } }
        }
        getEditText().hint = hint

        findViewById<AppCompatEditText>(R.id.search_edit_text)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Null or empty text hides the icon with INVISIBLE, which keeps its layout space
                // so the text field does not shift.
                findViewById<SSImageView>(R.id.search_clear)!!.visibility = if (editable.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        findViewById<SSImageView>(R.id.search_clear)!!.setOnClickListener {
            // Setting empty text fires afterTextChanged above, which hides the clear icon again.
            findViewById<AppCompatEditText>(R.id.search_edit_text)!!.setText("")
        }

        // With no id given in XML the view has View.NO_ID (-1), so this supplies a fixed default
        // id.
        if (id <= 0) {
            id = R.id.search_input_view
        }
    }


    /**
     * [enableWidgets] 的委托类，设置enableWidgets之后刷新[R.id.search_edit_text]的[View.setEnabled]
     */
    private class EnableWidgetsDelegate(initialValue: Boolean, private val view: BuzzSearchInputView)
        : ObservableProperty<Boolean>(initialValue) {

        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            // Only the edit text is toggled; the clear icon is blocked by the touch interception
            // instead.
            view.findViewById<AppCompatEditText>(R.id.search_edit_text)!!.isEnabled = newValue
        }
    }

    // 禁用时拦截所有触摸事件，子控件不响应
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Read on every event, so a change to enableWidgets takes effect from the next intercepted
        // event; returning true sends the rest of the gesture to this container.
        return if (!enableWidgets) {
            true
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }
}

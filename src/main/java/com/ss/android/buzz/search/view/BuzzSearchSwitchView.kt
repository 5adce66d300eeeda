/*
 * Search box that shows text in a TextSwitcher from a fixed layout; setSearchText switches the
 * text and then recolors whichever child is now showing.
 */
package com.ss.android.buzz.search.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.buzz.share.lite.R

/**
 * 搜索框组件，使用TextSwitcher显示搜索文字。
 */
class BuzzSearchSwitchView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        ConstraintLayout.inflate(context, R.layout.`in`, this)
    }

    fun setSearchText(text: CharSequence?) {
        // TextSwitcher.setText moves to its next child, so currentView afterwards is the child
        // that was just filled.
        findViewById<TextSwitcher>(R.id.search_edit_text)!!.setText(text)
        // Applied on every call because the two children alternate, and the newly shown one may
        // still carry an earlier color.
        setTexTColor(R.color.ex)
    }

    /**
     * 设置编辑部分的字体颜色
     * @param id 相应的颜色id
     */
    fun setTexTColor(id: Int) {
        // 获取当前的view
        val currentView =  findViewById<TextSwitcher>(R.id.search_edit_text)!!.currentView
        // 设置颜色
        (currentView as? TextView)?.setTextColor(ContextCompat.getColor(context, id))
    }
}

/*
 * Inflates a highlights switch layout into a ConstraintLayout and offers getCachedView for child
 * lookups by id, cached in a lazily created map. A stored null is searched again on the next call.
 * HighLightCheckListener adapts a plain Boolean callback to CompoundButton's checked-change
 * interface, so callers can react to the switch without implementing the listener themselves.
 */
package com.ss.android.dynamic.chatroom.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.ss.android.dynamic.chatroom.R

class SwitchHighLightsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var viewCache: HashMap<Int, View?>? = null

    init {
        inflate(context, R.layout.chat_room_switch_high_lights_view, this)

    }

    fun getCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap<Int, View?>()
        var cachedView = viewCache!![id]
        if (cachedView == null) {
            cachedView = findViewById(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }

    class HighLightCheckListener(
        private val callback: (isHighLight: Boolean) -> Unit
    ) : CompoundButton.OnCheckedChangeListener {
        /**
         * The button argument is ignored; only the new checked state reaches the callback.
         */
        override fun onCheckedChanged(button: CompoundButton?, isHighLight: Boolean) {
            callback.invoke(isHighLight)
        }
    }
}

/*
 * Provides a RecyclerView that owns a SafeMultiTypeAdapter and installs it in every constructor,
 * so the adapter is in place whichever inflation path creates the view. The retry callback is
 * lateinit, so setCallBack must run before callback is read.
 */
package com.ss.android.buzz.block.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter

class BuzzBlockRecyclerView : RecyclerView {

    lateinit var callback: Callback2
    val blockAdapter = SafeMultiTypeAdapter()

    fun setCallBack(callBack: BuzzBlockRecyclerView.Callback2) {
        this.callback = callBack
    }

    constructor(context: Context) : super(context) {
        this.adapter = blockAdapter
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.adapter = blockAdapter
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr) {
            this.adapter = blockAdapter
        }

    interface Callback2 {
        fun onRetry()
    }
}

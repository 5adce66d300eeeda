/*
 * Dialog base class that drops repeated show calls arriving within the double-tap timeout and
 * routes dismiss and onDismiss through a guarded dismissAllowingStateLoss. show does not call the
 * superclass show; instead it sets the DialogFragment's private shown flags by reflection and adds
 * itself to the given FragmentManager in its own committed transaction.
 */
package com.ss.android.uilib.base.page

import android.content.DialogInterface
import android.view.ViewConfiguration
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * 对话框基类: show 按双击间隔防抖, dismiss 统一走 dismissAllowingStateLoss
 * **/
abstract class BaseDialogFragment2 : DialogFragment() {
    /**
     * Time of the last show call, debounced calls included; it starts at 0, so a first call is not
     * debounced.
     */
    private var lastShowTime: Long = 0L

    override fun dismiss() {
        dismissAllowingStateLoss()
    }

    override fun dismissAllowingStateLoss() {
        // 仅在仍挂在 FragmentManager 上时才真正关闭
        if (fragmentManager != null && isAdded) {
            super.dismissAllowingStateLoss()
        }
    }

    override fun onDismiss(di: DialogInterface) {
        super.onDismiss(di)
        // Closing the dialog by back press or outside touch also removes the fragment, through the
        // same guarded call that the dismiss methods use.
        dismissAllowingStateLoss()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // 按双击间隔防抖处理
        val curTime = System.currentTimeMillis()
        val duration = curTime - lastShowTime
        val isInDebounce = duration < ViewConfiguration.getDoubleTapTimeout()
        // Updated even when a call is dropped, so the gap is measured from the previous call: with
        // a 300 ms timeout, calls at 0, 200 and 400 ms show once and drop the other two.
        lastShowTime = curTime
        if (isInDebounce) {
            return
        }
        // Sets the same flags that the stock show would set, since super.show is never called
        // here; a missing field is swallowed and the transaction still runs.
        var superClass: Class<*> = DialogFragment::class.java
        try {
            val mDismissed = superClass.getDeclaredField("mDismissed")
            mDismissed.isAccessible = true
            mDismissed[this] = false
        } catch (ex: Exception) {
        }
        try {
            val mShownByMe = superClass.getDeclaredField("mShownByMe")
            mShownByMe.isAccessible = true
            mShownByMe[this] = true
        } catch (ex: Exception) {
        }
        // An already attached fragment is not added again; the tag falls back to the class's
        // simple name, and any exception from the transaction, such as a commit after state is
        // saved, is swallowed.
        if (!isAdded) {
            try {
                val ft = manager?.beginTransaction()
                ft?.add(this, tag ?: javaClass.simpleName)
                ft?.commit()
            } catch (ex: Exception) {
            }
        }
    }
}
